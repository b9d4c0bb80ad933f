package com.galsario.streamer.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.hardware.input.InputManager;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class DefaultPlatformProviderServiceTest {
    static final String ACCEPTED = "com.example.accepted";
    static final String OTHER = "com.example.other";

    DefaultPlatformProviderService service;
    DefaultPlatformProvider provider;

    @Before
    public void bind() throws Exception {
        final Intent intent = new Intent();
        service = Robolectric.buildService(DefaultPlatformProviderService.class, intent).create().get();
        provider = DefaultPlatformProvider.DefaultPlatformProviderStub.asInterface(
                StreamerExample.remote(service.onBind(intent)));
        install(ACCEPTED, "issued.der");
        install(OTHER, "self.der");
    }

    private static byte[] certificate(final String name) throws Exception {
        try (InputStream in = DefaultPlatformProviderServiceTest.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    private static void install(final String pkg, final String certificate) throws Exception {
        final PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = new Signature[] {new Signature(certificate(certificate))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The verifier's reference digest of the certificate that ACCEPTED is signed with. */
    private static String acceptedDigest() throws Exception {
        final MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update("Examplesoft".getBytes());
        md.update(certificate("issued.der"));
        md.update("Streamer".getBytes());
        return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
    }

    /** Sets the verifier that the service uses, with the digest setting on, and a caller. */
    void acceptByDigestAndCallAs(final String caller) throws Exception {
        service.verifier = new CallerSignatureVerifier(service, acceptedDigest(), "");
        ShadowBinder.setCallingUid(10042);
        shadowOf(service.getPackageManager()).setNameForUid(10042, caller);
    }

    @Test
    public void versionAndStatus() throws RemoteException {
        assertEquals(1, provider.getVersion());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                DefaultPlatformProviderService.PERMISSIONS[0], DefaultPlatformProviderService.PERMISSIONS[1]);
        assertEquals(DefaultPlatformProvider.RESULT_DENIED, provider.getStatus());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DefaultPlatformProviderService.PERMISSIONS);
        assertEquals(DefaultPlatformProvider.RESULT_OK, provider.getStatus());
    }

    @Test
    public void verifyPackageBySignatureDigest() throws Exception {
        service.verifier = new CallerSignatureVerifier(service, acceptedDigest(), "");
        assertEquals(DefaultPlatformProvider.RESULT_OK, provider.verifyPackage(ACCEPTED));
        assertEquals(DefaultPlatformProvider.RESULT_DENIED, provider.verifyPackage(OTHER));
        assertEquals(DefaultPlatformProvider.RESULT_DENIED, provider.verifyPackage("com.example.missing"));
    }

    @Test
    public void verifyPackageByCaCertificate() throws RemoteException {
        service.verifier = new CallerSignatureVerifier(service, "", "ca.der");
        assertEquals(DefaultPlatformProvider.RESULT_OK, provider.verifyPackage(ACCEPTED));
        // OTHER's certificate names the CA as its issuer but signed itself.
        assertEquals(DefaultPlatformProvider.RESULT_DENIED, provider.verifyPackage(OTHER));
    }

    @Test
    public void verifyPackageRefusesWithEmptySettingsAndThrowsOnMalformedSignature() throws RemoteException {
        assertEquals(DefaultPlatformProvider.RESULT_DENIED, provider.verifyPackage(ACCEPTED));
        service.verifier = new CallerSignatureVerifier(service, "not base64!", "");
        try {
            provider.verifyPackage(ACCEPTED);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    static final class RecordingClient extends DefaultPlatformProviderClient.DefaultPlatformProviderClientStub {
        final List<List<Integer>> calls = new ArrayList<>();

        @Override
        public void notifyStateChanged(int state, int resourceFlags, int screenWidth, int screenHeight) {
            calls.add(Arrays.asList(state, resourceFlags, screenWidth, screenHeight));
        }
    }

    @Test
    public void registeredClientIsToldTheStateAndTheNewSizeOnConfigurationChange() throws Exception {
        acceptByDigestAndCallAs(ACCEPTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DefaultPlatformProviderService.PERMISSIONS[2]);
        final RecordingClient client = new RecordingClient();
        assertEquals(DefaultPlatformProvider.RESULT_OK, provider.registerClient(StreamerExample.remote(client)));
        assertEquals(Arrays.asList(Arrays.asList(DefaultPlatformProvider.RESULT_DENIED, 4, 320, 470)), client.calls);

        RuntimeEnvironment.setQualifiers("+land");
        service.onConfigurationChanged(service.getResources().getConfiguration());
        assertEquals(Arrays.asList(DefaultPlatformProvider.RESULT_DENIED, 4, 470, 320), client.calls.get(1));
    }

    @Test
    public void clientThatFailsIsDropped() throws Exception {
        acceptByDigestAndCallAs(ACCEPTED);
        final int[] calls = {0};
        final IBinder failing = StreamerExample.remote(new DefaultPlatformProviderClient.DefaultPlatformProviderClientStub() {
            @Override
            public void notifyStateChanged(int state, int resourceFlags, int screenWidth, int screenHeight)
                    throws RemoteException {
                calls[0]++;
                throw new RemoteException();
            }
        });
        assertEquals(DefaultPlatformProvider.RESULT_OK, provider.registerClient(failing));
        service.onConfigurationChanged(service.getResources().getConfiguration());
        assertEquals(1, calls[0]);
        assertTrue(service.clients.isEmpty());
    }

    @Test
    public void unacceptedCallerCannotRegister() throws Exception {
        acceptByDigestAndCallAs(OTHER);
        final RecordingClient client = new RecordingClient();
        assertEquals(DefaultPlatformProvider.RESULT_DENIED, provider.registerClient(StreamerExample.remote(client)));
        assertTrue(client.calls.isEmpty());
    }

    @Test
    public void attachSurfaceMirrorsTheScreenAndSetBoundsResizesIt() throws Exception {
        acceptByDigestAndCallAs(ACCEPTED);
        final DisplayManager displayManager = service.getSystemService(DisplayManager.class);
        final IBinder token = new Binder();
        assertEquals(DefaultPlatformProvider.RESULT_OK,
                provider.attachSurface(token, new Surface(new SurfaceTexture(0)), 1));
        final Display[] displays = displayManager.getDisplays();
        assertEquals(2, displays.length);
        final Point size = new Point();
        displays[1].getRealSize(size);
        assertEquals(new Point(320, 470), size);

        assertEquals(DefaultPlatformProvider.RESULT_OK, provider.setBounds(token, 0, new Rect(0, 0, 200, 100), null));
        displays[1].getRealSize(size);
        assertEquals(new Point(200, 100), size);
        assertEquals(DefaultPlatformProvider.RESULT_ERROR, provider.setBounds(token, 0, null, null));
        assertEquals(DefaultPlatformProvider.RESULT_ERROR,
                provider.setBounds(new Binder(), 0, new Rect(0, 0, 200, 100), null));

        assertEquals(DefaultPlatformProvider.RESULT_OK, provider.attachSurface(token, null, 0));
        assertEquals(1, displayManager.getDisplays().length);
    }

    @Test
    public void getServiceOpenChannelAndInjectInputEventReachAndroid() throws Exception {
        acceptByDigestAndCallAs(ACCEPTED);
        assertNotNull(provider.getService("window", null));
        assertNull(provider.getService("no.such.service", null));

        assertNotNull(provider.openChannel(1, 44100, 16, MediaRecorder.AudioSource.MIC));
        assertNull(provider.openChannel(1, 0, 16, MediaRecorder.AudioSource.MIC));

        // Robolectric's InputManager refuses every event, and throws on a mode it does not know.
        final MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertEquals(DefaultPlatformProvider.RESULT_ERROR,
                provider.injectInputEvent(event, InputManager.INJECT_INPUT_EVENT_MODE_ASYNC));
        try {
            provider.injectInputEvent(event, 99);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void unacceptedCallerIsRefusedScreenInputServiceAndAudio() throws Exception {
        acceptByDigestAndCallAs(OTHER);
        final IBinder token = new Binder();
        assertEquals(DefaultPlatformProvider.RESULT_DENIED,
                provider.attachSurface(token, new Surface(new SurfaceTexture(0)), 0));
        assertEquals(1, service.getSystemService(DisplayManager.class).getDisplays().length);
        assertEquals(DefaultPlatformProvider.RESULT_DENIED, provider.setBounds(token, 0, new Rect(0, 0, 1, 1), null));
        assertEquals(DefaultPlatformProvider.RESULT_DENIED, provider.injectInputEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0), InputManager.INJECT_INPUT_EVENT_MODE_ASYNC));
        assertNull(provider.getService("window", null));
        assertNull(provider.openChannel(1, 44100, 16, MediaRecorder.AudioSource.MIC));
    }
}
