/*
 * Host-side stand-in, not part of the wallpaper: Robolectric 4.18.1's ShadowWallpaperManager names
 * this API 36 class, which android-all 15 lacks, so anything touching WallpaperManager (the engine
 * wrapper does) would throw NoClassDefFoundError. Nothing reads it; it only has to exist.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
