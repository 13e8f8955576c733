package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this class, which Android 16 adds and the SDK 35
 * android-all lacks; without it WallpaperManager cannot be shadowed at all. Nothing uses it.
 */
public final class WallpaperDescription {
}
