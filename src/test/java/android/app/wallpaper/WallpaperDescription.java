package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which SDK 35's
 * android-all lacks, so WallpaperManager can't load under SDK 35 without it.
 */
public final class WallpaperDescription {
}
