package com.galsario.streamer.platform;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface of an open audio channel. It declares no calls of its own: the channel is the
 * binder that openChannel hands back.
 */
public interface AudioRecordInterface extends IInterface {

    abstract class AudioRecordStub extends Binder implements AudioRecordInterface {
        private static final String DESCRIPTOR = "com.galsario.streamer.platform.IAudioRecordInterface";

        public AudioRecordStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static AudioRecordInterface asInterface(IBinder b) {
            if (b == null) {
                return null;
            }
            IInterface iInterface = b.queryLocalInterface(DESCRIPTOR);
            if ((iInterface != null) && (iInterface instanceof AudioRecordInterface)) {
                return (AudioRecordInterface) iInterface;
            }
            return new AudioRecordProxy(b);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static final class AudioRecordProxy implements AudioRecordInterface {
            private IBinder remote;

            AudioRecordProxy(IBinder b) {
                this.remote = b;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }
        }
    }
}
