package com.galsario.streamer.platform;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.hardware.input.InputManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.InputEvent;
import android.view.Surface;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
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
    /** The virtual display that mirrors the screen into each attached surface, by its token. */
    final Map<IBinder, VirtualDisplay> displays = new ConcurrentHashMap<>();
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

    /** An open audio channel: the binder handed back for a started AudioRecord. */
    static final class AudioChannel extends AudioRecordInterface.AudioRecordStub {
        final AudioRecord record;

        AudioChannel(final AudioRecord record) {
            this.record = record;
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
            if (!verifier.verifyCallingPackage()) {
                return RESULT_DENIED;
            }
            final VirtualDisplay display = displays.get(surfaceToken);
            if (display == null || outputRect == null) {
                return RESULT_ERROR;
            }
            display.resize(outputRect.width(), outputRect.height(), screenMetrics().densityDpi);
            return RESULT_OK;
        }

        @Override
        public int attachSurface(IBinder surfaceToken, Surface surface, int autoRotate) {
            if (!verifier.verifyCallingPackage()) {
                return RESULT_DENIED;
            }
            final VirtualDisplay previous = displays.remove(surfaceToken);
            if (previous != null) {
                previous.release();
            }
            if (surface == null) {
                return RESULT_OK;
            }
            int flags = DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR;
            if (autoRotate != 0) {
                flags |= DisplayManager.VIRTUAL_DISPLAY_FLAG_ROTATES_WITH_CONTENT;
            }
            final DisplayMetrics metrics = screenMetrics();
            final VirtualDisplay display = getSystemService(DisplayManager.class).createVirtualDisplay(
                    getPackageName(), metrics.widthPixels, metrics.heightPixels, metrics.densityDpi, surface, flags);
            if (display == null) {
                return RESULT_ERROR;
            }
            displays.put(surfaceToken, display);
            return RESULT_OK;
        }

        @Override
        public int injectInputEvent(InputEvent event, int mode) {
            if (!verifier.verifyCallingPackage()) {
                return RESULT_DENIED;
            }
            return getSystemService(InputManager.class).injectInputEvent(event, mode) ? RESULT_OK : RESULT_ERROR;
        }

        @Override
        public IBinder getService(String name, IBinder caller) {
            if (!verifier.verifyCallingPackage()) {
                return null;
            }
            return ServiceManager.getService(name);
        }

        @Override
        public AudioRecordInterface openChannel(int audioChannelCount, int audioSamplingRate, int audioSampleBits, int audioSourceHint) {
            if (!verifier.verifyCallingPackage()) {
                return null;
            }
            final int channelConfig = audioChannelCount > 1 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
            final int encoding = audioSampleBits == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
            final AudioRecord record;
            try {
                record = new AudioRecord(audioSourceHint, audioSamplingRate, channelConfig, encoding,
                        AudioRecord.getMinBufferSize(audioSamplingRate, channelConfig, encoding));
            } catch (IllegalArgumentException e) {
                return null;
            }
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                return null;
            }
            record.startRecording();
            return new AudioChannel(record);
        }
    }
}
