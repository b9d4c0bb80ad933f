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
            if ((b == null)) {
                return null;
            }
            IInterface iInf = b.queryLocalInterface(DESCRIPTOR);
            if ((iInf != null) && (iInf instanceof DefaultPlatformProvider)) {
                return ((DefaultPlatformProvider) iInf);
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
            boolean result = true;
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
                    String _arg0;
                    _arg0 = data.readString();
                    IBinder _arg1 = data.readStrongBinder();
                    IBinder _result = getService(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    break;

                }
                case TRANSACTION_attachSurface: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _arg0;
                    _arg0 = data.readStrongBinder();
                    Surface _arg1;
                    // A nullable parcelable travels as an int flag: nonzero followed by the
                    // object's fields, or zero for null. This must mirror the proxy's writes
                    // exactly.
                    if ((0 != data.readInt())) {
                        _arg1 = Surface.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    int _arg2;
                    _arg2 = data.readInt();
                    int _result = attachSurface(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                }
                case TRANSACTION_setBounds: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _arg0;
                    _arg0 = data.readStrongBinder();
                    int _arg1;
                    _arg1 = data.readInt();
                    Rect _arg2;
                    // There is one flag per Rect, read in the order outputRect then zoomRect.
                    if ((0 != data.readInt())) {
                        _arg2 = Rect.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    Rect _arg3;
                    if ((0 != data.readInt())) {
                        _arg3 = Rect.CREATOR.createFromParcel(data);
                    } else {
                        _arg3 = null;
                    }
                    int _result = setBounds(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                }
                case TRANSACTION_getVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getVersion();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                }
                case TRANSACTION_getStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int result_ = getStatus();
                    reply.writeNoException();
                    reply.writeInt(result_);
                    break;
                }

                case TRANSACTION_registerClient: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _arg0;
                    _arg0 = data.readStrongBinder();
                    int _result = registerClient(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                }
                case TRANSACTION_injectInputEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    InputEvent _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = InputEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    int _result = injectInputEvent(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                }

                case TRANSACTION_openChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    // A null channel goes back as a null binder.
                    AudioRecordInterface result__ = openChannel(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeStrongBinder((result__ != null) ? result__.asBinder() : null);
                    break;
                }

                case TRANSACTION_verifyPackage: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int result__ = verifyPackage(_arg0);
                    reply.writeNoException();
                    reply.writeInt(result__);
                    break;
                }

                default:
                    // Unknown codes go to Binder.onTransact, which handles the standard system
                    // transactions and returns false for the rest.
                    result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return result;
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
                    ret = (reply.readInt());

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
                    ret = (reply.readInt());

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
                    ret = (reply.readInt());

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
                    if ((outputRect != null)) {
                        data.writeInt(1);
                        outputRect.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if ((zoomRect != null)) {
                        data.writeInt(1);
                        zoomRect.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_setBounds, data, reply, 0);
                    reply.readException();
                    ret = (reply.readInt());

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
                    if ((surface != null)) {
                        data.writeInt(1);
                        surface.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(autoRotate);
                    this.remote.transact(TRANSACTION_attachSurface, data, reply, 0);
                    reply.readException();
                    ret = (reply.readInt());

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
                    if ((event != null)) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(mode);
                    this.remote.transact(TRANSACTION_injectInputEvent, data, reply, 0);
                    reply.readException();
                    ret = (reply.readInt());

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
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder ret = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeStrongBinder(caller);
                    this.remote.transact(TRANSACTION_getService, _data, _reply, 0);
                    _reply.readException();
                    ret = (_reply.readStrongBinder());

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

            @Override
            public final AudioRecordInterface openChannel(int audioChannelCount, int audioSamplingRate, int audioSampleBits, int audioSourceHint) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                AudioRecordInterface ret = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(audioChannelCount);
                    _data.writeInt(audioSamplingRate);
                    _data.writeInt(audioSampleBits);
                    _data.writeInt(audioSourceHint);
                    this.remote.transact(TRANSACTION_openChannel, _data, _reply, 0);
                    _reply.readException();
                    // The reply holds a binder, which is wrapped back into an
                    // AudioRecordInterface.
                    ret = AudioRecordInterface.AudioRecordStub.asInterface(_reply.readStrongBinder());

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }


        }
    }
}
