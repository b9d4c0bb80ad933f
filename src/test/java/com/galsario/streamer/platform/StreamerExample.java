package com.galsario.streamer.platform;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The streamer's part, run by Robolectric: binds the provider's service as Android does and asks it
 * for its version, its status and what it says of a package.
 * Run with: mvn -B test -Dtest=StreamerExample -Dpackage=NAME
 */
@RunWith(RobolectricTestRunner.class)
public class StreamerExample {

    /** A binder that forwards every transaction to target, as one from another process does. */
    static IBinder remote(final IBinder target) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return target.transact(code, data, reply, flags);
            }
        };
    }

    static String result(final int code) {
        return code == DefaultPlatformProvider.RESULT_OK ? "RESULT_OK"
                : code == DefaultPlatformProvider.RESULT_DENIED ? "RESULT_DENIED" : "RESULT_ERROR";
    }

    @Test
    public void run() throws RemoteException {
        final String pkg = System.getProperty("package", "com.example.streamer");
        final Intent intent = new Intent();
        final IBinder binder = Robolectric.buildService(DefaultPlatformProviderService.class, intent)
                .create().get().onBind(intent);
        final DefaultPlatformProvider provider =
                DefaultPlatformProvider.DefaultPlatformProviderStub.asInterface(remote(binder));
        System.out.println("version: " + provider.getVersion());
        System.out.println("status: " + result(provider.getStatus()));
        System.out.println("verifyPackage(" + pkg + "): " + result(provider.verifyPackage(pkg)));
    }
}
