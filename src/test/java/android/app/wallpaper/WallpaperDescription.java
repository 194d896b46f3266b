package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its methods, and
 * SDK 35 lacks it: this empty one lets the shadow load. Nothing here uses it.
 */
public final class WallpaperDescription {
}
