package com.galsario.streamer.platform;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {

    @Test
    public void trueOnlyWhenEveryListedPermissionIsGranted() {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(PermissionChecker.hasPermissions(app));
        assertTrue(PermissionChecker.hasPermissions(app, Manifest.permission.RECORD_AUDIO));
        assertFalse(PermissionChecker.hasPermissions(app, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.INJECT_EVENTS));
    }
}
