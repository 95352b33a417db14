// Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its
// method signatures, and android-all 15 lacks it, so WallpaperManager cannot load at sdk 35 without it.
package android.app.wallpaper;

/**
 * Needs no members, because only the class's presence is required while loading.
 */
public final class WallpaperDescription {
}
