package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 type in its methods, so
 * WallpaperManager cannot load on SDK 35 without it. The tests never use it.
 */
public final class WallpaperDescription {
}
