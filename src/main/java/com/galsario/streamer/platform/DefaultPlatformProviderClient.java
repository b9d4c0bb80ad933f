package com.galsario.streamer.platform;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback interface with one call, which carries a state code, resource flags and the screen
 * size.
 */
public interface DefaultPlatformProviderClient extends IInterface {
    void notifyStateChanged(int state,int resourceFlags, int screenWidth, int screenHeight) throws RemoteException;

    abstract class DefaultPlatformProviderClientStub extends Binder implements DefaultPlatformProviderClient {
        /**
         * Must be identical on both sides of the binder. The proxy sends it and enforceInterface
         * rejects any other token.
         */
        private static final String DESCRIPTOR = "com.galsario.streamer.platform.IDefaultPlatformProviderClient";

        static final int TRANSACTION_notifyStateChanged = (FIRST_CALL_TRANSACTION + 0);

        public DefaultPlatformProviderClientStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static DefaultPlatformProviderClient asInterface(IBinder b) {
            if (b == null) {
                return null;
            }
            IInterface iInterface = b.queryLocalInterface(DESCRIPTOR);
            if ((iInterface != null) && (iInterface instanceof DefaultPlatformProviderClient)) {
                return (DefaultPlatformProviderClient) iInterface;
            }
            return new DefaultPlatformProviderClientProxy(b);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled = true;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    break;
                }
                // The four ints are read in the order state, resource flags, width, height,
                // matching the proxy's writes.
                case TRANSACTION_notifyStateChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    int state = data.readInt();
                    int resourceFlags = data.readInt();
                    int screenWidth = data.readInt();
                    int screenHeight = data.readInt();
                    notifyStateChanged(state,resourceFlags,screenWidth,screenHeight);
                    reply.writeNoException();
                    break;
                }
                default: {
                    handled = super.onTransact(code, data, reply, flags);
                }
            }
            return handled;
        }

        static final class DefaultPlatformProviderClientProxy implements DefaultPlatformProviderClient {
            private IBinder remote;

            DefaultPlatformProviderClientProxy(IBinder b) {
                this.remote = b;
            }

            private static String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public final void notifyStateChanged(int state,int resourceFlags,int screenWidth,int screenHeight) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(state);
                    data.writeInt(resourceFlags);
                    data.writeInt(screenWidth);
                    data.writeInt(screenHeight);

                    // Flags 0 makes this a blocking call. The caller waits until the remote
                    // notifyStateChanged returns, and readException rethrows any exception it
                    // threw.
                    this.remote.transact(TRANSACTION_notifyStateChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }
        }
    }
}
