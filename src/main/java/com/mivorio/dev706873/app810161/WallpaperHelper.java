/*
 * Holds fixed wallpaper switches. Both flags are private and never reassigned, so prefersChooser
 * and hasFallback always return false, and applyFallback does nothing.
 */
package com.mivorio.dev706873.app810161;

import android.app.Activity;

/**
 * Device switches for setting the wallpaper. Below API 9 the photo goes straight to
 * WallpaperManager unless the device prefers the set-as chooser; where no activity handles that
 * chooser, the photo goes straight to WallpaperManager too, as no device here has a fallback.
 */
public final class WallpaperHelper {
    private static boolean chooserPreferred = false;
    private static boolean fallbackAvailable = false;

    private WallpaperHelper() {
    }

    public static boolean prefersChooser() {
        return chooserPreferred;
    }

    public static boolean hasFallback() {
        return fallbackAvailable;
    }

    public static void applyFallback(Activity activity) {
        // No device here has a fallback of its own.
    }
}
