package com.galsario.streamer.platform;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.InputEvent;
import android.view.Surface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The service that the streamer binds to. It serves one DefaultPlatformProvider and accepts only
 * callers that its CallerSignatureVerifier accepts.
 */
public class DefaultPlatformProviderService extends Service {
    /**
     * Every permission the provider uses. Bit i of the resource flags sent to clients is set when
     * PERMISSIONS[i] is granted.
     */
    static final String[] PERMISSIONS = {
            Manifest.permission.CAPTURE_VIDEO_OUTPUT,
            Manifest.permission.INJECT_EVENTS,
            Manifest.permission.RECORD_AUDIO,
    };

    CallerSignatureVerifier verifier;
    final List<DefaultPlatformProviderClient> clients = new CopyOnWriteArrayList<>();
    private final Provider provider = new Provider();

    @Override
    public void onCreate() {
        super.onCreate();
        verifier = new CallerSignatureVerifier(this, getString(R.string.caller_signature),
                getString(R.string.caller_ca_asset));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return provider;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (final DefaultPlatformProviderClient client : clients) {
            notifyClient(client);
        }
    }

    private DisplayMetrics screenMetrics() {
        final DisplayMetrics metrics = new DisplayMetrics();
        getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY).getRealMetrics(metrics);
        return metrics;
    }

    private void notifyClient(final DefaultPlatformProviderClient client) {
        int resourceFlags = 0;
        for (int i = 0; i < PERMISSIONS.length; i++) {
            if (PermissionChecker.hasPermissions(this, PERMISSIONS[i])) {
                resourceFlags |= 1 << i;
            }
        }
        final DisplayMetrics metrics = screenMetrics();
        try {
            client.notifyStateChanged(provider.getStatus(), resourceFlags, metrics.widthPixels, metrics.heightPixels);
        } catch (RemoteException e) {
            clients.remove(client);
        }
    }

    final class Provider extends DefaultPlatformProvider.DefaultPlatformProviderStub {
        @Override
        public int getVersion() {
            try {
                return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return RESULT_ERROR;
            }
        }

        @Override
        public int getStatus() {
            return PermissionChecker.hasPermissions(DefaultPlatformProviderService.this, PERMISSIONS)
                    ? RESULT_OK : RESULT_DENIED;
        }

        @Override
        public int verifyPackage(String pkg) {
            return verifier.verifyCaller(pkg) ? RESULT_OK : RESULT_DENIED;
        }

        @Override
        public int registerClient(IBinder client) {
            if (!verifier.verifyCallingPackage()) {
                return RESULT_DENIED;
            }
            final DefaultPlatformProviderClient registered =
                    DefaultPlatformProviderClient.DefaultPlatformProviderClientStub.asInterface(client);
            clients.add(registered);
            notifyClient(registered);
            return RESULT_OK;
        }

        @Override
        public int setBounds(IBinder surfaceToken, int result, Rect outputRect, Rect zoomRect) {
            return RESULT_ERROR;
        }

        @Override
        public int attachSurface(IBinder surfaceToken, Surface surface, int autoRotate) {
            return RESULT_ERROR;
        }

        @Override
        public int injectInputEvent(InputEvent event, int mode) {
            return RESULT_ERROR;
        }

        @Override
        public IBinder getService(String name, IBinder caller) {
            return null;
        }

        @Override
        public AudioRecordInterface openChannel(int audioChannelCount, int audioSamplingRate, int audioSampleBits, int audioSourceHint) {
            return null;
        }
    }
}
