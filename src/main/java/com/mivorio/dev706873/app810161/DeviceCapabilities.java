/*
 * wallpaperUnsupported is private and never reassigned, so isWallpaperUnsupported always returns
 * false.
 */
package com.mivorio.dev706873.app810161;

/**
 * Device switches for the wallpaper action. No device here lacks wallpaper support.
 */
public final class DeviceCapabilities {
    private static boolean wallpaperUnsupported = false;

    private DeviceCapabilities() {
    }

    public static boolean isWallpaperUnsupported() {
        return wallpaperUnsupported;
    }
}
