package com.galsario.streamer.platform;

/**
 * Resource ids held as compile-time constants. Callers inline these values when built, so changing
 * one here requires rebuilding those callers.
 */
public final class AppResources {
    public static final class DrawableRes {
        public static final int ic_launcher = 2130837504;
    }

    public static final class StyleRes {
        public static final int AppTheme = 2130968576;
    }

    public static final class StringRes {
        public static final int app_name = 2130903040;
        public static final int app_name_lenovo = 2130903041;
        public static final int app_name_universal = 2130903042;
        public static final int app_name_wavelink = 2130903043;
        public static final int app_name_wavelink_zebra = 2130903044;
    }

    public static final class MiscRes {
    }
}
