/*
 * The program's start under Robolectric (see README): the host runs the wallpaper as the system
 * does, at 1080x1920, shows it for a second and saves what the screen shows; or it opens the
 * settings screen as the wallpaper picker does and saves it.
 */
package com.welvalix.fishwallpaper.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    @Config(shadows = BitmapSurface.class)
    public void wallpaper() throws Exception {
        WallpaperHost host = new WallpaperHost(1080, 1920);
        host.show(true);
        WallpaperHost.run(1000);
        System.out.println("frames posted: " + BitmapSurface.posted);
        save(BitmapSurface.screen, "target/wallpaper.png");
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xxhdpi") // tall enough to show every preference
    public void settings() throws Exception {
        View screen = WallpaperHost.openSettings().getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        save(shot, "target/settings.png");
    }

    private static void save(Bitmap picture, String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream(name)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + name);
    }
}
