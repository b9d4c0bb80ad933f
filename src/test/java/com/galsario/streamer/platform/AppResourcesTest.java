package com.galsario.streamer.platform;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    @Test
    public void resourcesResolveUnderAppResourcesIds() {
        final Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("Streamer Platform", res.getString(AppResources.StringRes.app_name));
        assertEquals("Streamer Platform for Lenovo", res.getString(AppResources.StringRes.app_name_lenovo));
        assertEquals("Streamer Platform Universal", res.getString(AppResources.StringRes.app_name_universal));
        assertEquals("Streamer Platform for Wavelink", res.getString(AppResources.StringRes.app_name_wavelink));
        assertEquals("Streamer Platform for Wavelink Zebra",
                res.getString(AppResources.StringRes.app_name_wavelink_zebra));
        assertEquals("com.galsario.streamer.platform:drawable/ic_launcher",
                res.getResourceName(AppResources.DrawableRes.ic_launcher));
        assertEquals("com.galsario.streamer.platform:style/AppTheme",
                res.getResourceName(AppResources.StyleRes.AppTheme));
    }
}
