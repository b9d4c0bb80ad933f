package com.galsario.streamer.platform;

import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.InputEvent;
import android.view.Surface;

/**
 * Binder interface for the platform provider. The stub and the proxy below must agree on the
 * descriptor, the transaction codes, and the order of every field written and read. A peer built
 * with a different layout misreads the arguments rather than failing cleanly.
 */
public interface DefaultPlatformProvider extends IInterface {
    /**
     * Status codes that the int-returning calls may use. The stub passes back whatever the
     * implementation returns, unchanged.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = -1;
    public static final int RESULT_DENIED = -2;

    int getVersion() throws RemoteException;
    int registerClient(IBinder client) throws RemoteException;

    int setBounds(IBinder surfaceToken, int result, Rect outputRect, Rect zoomRect) throws RemoteException;

    int attachSurface(IBinder surfaceToken, Surface surface, int autoRotate) throws RemoteException;

    int injectInputEvent(InputEvent event,int mode) throws RemoteException;

    int verifyPackage(String pkg) throws RemoteException;
    IBinder getService(String name, IBinder caller) throws RemoteException;
    AudioRecordInterface openChannel(int audioChannelCount, int audioSamplingRate, int audioSampleBits,  int audioSourceHint) throws RemoteException;
    int getStatus() throws RemoteException;


    /**
     * Server side. Subclasses implement the methods, and onTransact unpacks each call and packs
     * its reply.
     */
    abstract class DefaultPlatformProviderStub extends Binder implements DefaultPlatformProvider {
        /**
         * Wire identity of the interface. The proxy sends it as the interface token and
         * enforceInterface checks it here. It does not depend on the Java type name, so renaming
         * the type keeps peers working, but changing this string does not.
         */
        private static final String DESCRIPTOR = "com.galsario.streamer.platform.IDefaultPlatformProvider";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and are part of the wire format.
         * Renumbering or reordering them breaks callers compiled with the old values.
         */
        static final int TRANSACTION_getService  = (FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_attachSurface = (FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setBounds = (FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_registerClient = (FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_injectInputEvent = (FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getVersion = (FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getStatus = (FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_openChannel  = (FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_verifyPackage  = (FIRST_CALL_TRANSACTION + 8);


        public DefaultPlatformProviderStub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the object itself when it lives in this process.
         * Otherwise it returns a proxy that marshals each call.
         */
        public static DefaultPlatformProvider asInterface(IBinder b) {
            if (b == null) {
                return null;
            }
            IInterface iInf = b.queryLocalInterface(DESCRIPTOR);
            if ((iInf != null) && (iInf instanceof DefaultPlatformProvider)) {
                return (DefaultPlatformProvider) iInf;
            } else {
                return new DefaultPlatformProviderProxy(b);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled = true;
            switch (code) {
                // Answers the standard descriptor query without reading an interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    break;
                }
                case TRANSACTION_getService: {
                    // Throws SecurityException when the caller's token is not DESCRIPTOR, so no
                    // arguments are read from a mismatched parcel.
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    IBinder caller = data.readStrongBinder();
                    IBinder ret = getService(name, caller);
                    reply.writeNoException();
                    reply.writeStrongBinder(ret);
                    break;

                }
                case TRANSACTION_attachSurface: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder surfaceToken = data.readStrongBinder();
                    Surface surface;
                    // A nullable parcelable travels as an int flag: nonzero followed by the
                    // object's fields, or zero for null. This must mirror the proxy's writes
                    // exactly.
                    if (0 != data.readInt()) {
                        surface = Surface.CREATOR.createFromParcel(data);
                    } else {
                        surface = null;
                    }
                    int autoRotate = data.readInt();
                    int ret = attachSurface(surfaceToken, surface, autoRotate);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    break;
                }
                case TRANSACTION_setBounds: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder surfaceToken = data.readStrongBinder();
                    int result = data.readInt();
                    Rect outputRect;
                    // There is one flag per Rect, read in the order outputRect then zoomRect.
                    if (0 != data.readInt()) {
                        outputRect = Rect.CREATOR.createFromParcel(data);
                    } else {
                        outputRect = null;
                    }
                    Rect zoomRect;
                    if (0 != data.readInt()) {
                        zoomRect = Rect.CREATOR.createFromParcel(data);
                    } else {
                        zoomRect = null;
                    }
                    int ret = setBounds(surfaceToken, result, outputRect, zoomRect);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    break;
                }
                case TRANSACTION_getVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    int ret = getVersion();
                    reply.writeNoException();
                    reply.writeInt(ret);
                    break;
                }
                case TRANSACTION_getStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int ret = getStatus();
                    reply.writeNoException();
                    reply.writeInt(ret);
                    break;
                }

                case TRANSACTION_registerClient: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder client = data.readStrongBinder();
                    int ret = registerClient(client);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    break;
                }
                case TRANSACTION_injectInputEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    InputEvent event;
                    if (0 != data.readInt()) {
                        event = InputEvent.CREATOR.createFromParcel(data);
                    } else {
                        event = null;
                    }
                    int mode = data.readInt();
                    int ret = injectInputEvent(event, mode);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    break;
                }

                case TRANSACTION_openChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    int audioChannelCount = data.readInt();
                    int audioSamplingRate = data.readInt();
                    int audioSampleBits = data.readInt();
                    int audioSourceHint = data.readInt();
                    // A null channel goes back as a null binder.
                    AudioRecordInterface ret = openChannel(audioChannelCount, audioSamplingRate, audioSampleBits, audioSourceHint);
                    reply.writeNoException();
                    reply.writeStrongBinder(ret != null ? ret.asBinder() : null);
                    break;
                }

                case TRANSACTION_verifyPackage: {
                    data.enforceInterface(DESCRIPTOR);
                    String pkg = data.readString();
                    int ret = verifyPackage(pkg);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    break;
                }

                default:
                    // Unknown codes go to Binder.onTransact, which handles the standard system
                    // transactions and returns false for the rest.
                    handled = super.onTransact(code, data, reply, flags);
                    break;
            }
            return handled;
        }

        /**
         * Client side. Each call writes the token and arguments, makes a blocking transact (flags
         * 0), and then reads the reply.
         */
        private static final class DefaultPlatformProviderProxy implements DefaultPlatformProvider {
            private IBinder remote;

            DefaultPlatformProviderProxy(IBinder b) {
                this.remote = b;
            }

            private static String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final int getVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getVersion, data, reply, 0);
                    // Rethrows an exception raised by the remote implementation before the result
                    // is read.
                    reply.readException();
                    ret = reply.readInt();

                } finally {
                    // Parcels come from a pool. Recycling them in finally returns them even when
                    // transact throws RemoteException.
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public final int getStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getStatus, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public final int registerClient(IBinder client) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(client);
                    this.remote.transact(TRANSACTION_registerClient, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public final int setBounds(IBinder surfaceToken, int result, Rect outputRect, Rect zoomRect) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(surfaceToken);
                    // Write order is token, result, outputRect, zoomRect, and onTransact reads
                    // them in exactly this order.
                    data.writeInt(result);
                    if (outputRect != null) {
                        data.writeInt(1);
                        outputRect.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (zoomRect != null) {
                        data.writeInt(1);
                        zoomRect.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_setBounds, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public final int attachSurface(IBinder surfaceToken, Surface surface, int autoRotate) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(surfaceToken);
                    if (surface != null) {
                        data.writeInt(1);
                        surface.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(autoRotate);
                    this.remote.transact(TRANSACTION_attachSurface, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public final int injectInputEvent(InputEvent event, int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (event != null) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(mode);
                    this.remote.transact(TRANSACTION_injectInputEvent, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public final int verifyPackage(String pkg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int ret = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    this.remote.transact(TRANSACTION_verifyPackage, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public final IBinder getService(String name, IBinder caller) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder ret = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeStrongBinder(caller);
                    this.remote.transact(TRANSACTION_getService, data, reply, 0);
                    reply.readException();
                    ret = reply.readStrongBinder();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public final AudioRecordInterface openChannel(int audioChannelCount, int audioSamplingRate, int audioSampleBits, int audioSourceHint) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                AudioRecordInterface ret = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(audioChannelCount);
                    data.writeInt(audioSamplingRate);
                    data.writeInt(audioSampleBits);
                    data.writeInt(audioSourceHint);
                    this.remote.transact(TRANSACTION_openChannel, data, reply, 0);
                    reply.readException();
                    // The reply holds a binder, which is wrapped back into an
                    // AudioRecordInterface.
                    ret = AudioRecordInterface.AudioRecordStub.asInterface(reply.readStrongBinder());

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }


        }
    }
}
