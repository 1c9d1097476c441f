/*
 * Host-side stand-in for the display: a Surface shadow whose lockCanvas gives a Canvas on one
 * Bitmap of the screen's size, and which counts the frames posted to it. Under Robolectric the
 * engine's Surface has no pixels (LEGACY graphics) or is invalid (NATIVE graphics at SDK 35).
 */
package com.welvalix.fishwallpaper.host;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowSurface;

@Implements(value = Surface.class, isInAndroidSdk = false)
public class BitmapSurface extends ShadowSurface {
    /** What the screen shows: the last frame posted. */
    public static Bitmap screen;
    /** The canvas of the last frame locked; a new one each frame, so its history is one frame's. */
    public static Canvas lastCanvas;
    public static int posted;

    @Implementation
    @Override
    protected Canvas lockCanvas(Rect dirty) {
        if (screen == null) {
            DisplayMetrics d = Resources.getSystem().getDisplayMetrics();
            screen = Bitmap.createBitmap(d.widthPixels, d.heightPixels, Bitmap.Config.ARGB_8888);
        }
        return lastCanvas = new Canvas(screen);
    }

    @Implementation
    @Override
    protected void unlockCanvasAndPost(Canvas canvas) {
        posted++;
    }

    @Resetter
    public static void reset() {
        ShadowSurface.reset();
        screen = null;
        lastCanvas = null;
        posted = 0;
    }
}
