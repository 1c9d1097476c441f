package com.welvalix.fishwallpaper.fisz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperInfo;
import android.content.Context;
import android.os.Looper;

import com.welvalix.fishwallpaper.host.BitmapSurface;
import com.welvalix.fishwallpaper.host.WallpaperHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** The wallpaper's jobs, run through the host's part as the system runs them. */
@RunWith(RobolectricTestRunner.class)
public class FishTest {
    private WallpaperHost host;

    private fish.Akwarium start(int reqWidth) throws Exception {
        host = new WallpaperHost(reqWidth, 1920);
        host.show(true);
        return (fish.Akwarium) host.wallpaper;
    }

    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static ShadowLegacyCanvas frame() {
        return Shadow.extract(BitmapSurface.lastCanvas);
    }

    @Test
    public void systemFindsAndParsesTheWallpaper() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WallpaperInfo info = WallpaperHost.find();
        assertEquals(fish.class.getName(), info.getServiceName());
        assertEquals(Manifest.permission.BIND_WALLPAPER, info.getServiceInfo().permission);
        assertEquals("Fish Wallpaper", info.loadLabel(context.getPackageManager()).toString());
        assertTrue(info.loadDescription(context.getPackageManager()).length() > 0);
        assertNotNull(info.loadThumbnail(context.getPackageManager()));
    }

    @Test
    public void aquariumPostsFramesAndMovesAndDrawsEveryFish() throws Exception {
        fish.Akwarium aquarium = start(1080);
        float[] x = new float[25];
        for (int i = 0; i < 25; i++) {
            x[i] = aquarium.ryby[i].mFishX + aquarium.ryby[i].mFishY;
        }
        int posted = BitmapSurface.posted;
        run(1000);
        assertEquals(40, BitmapSurface.posted - posted);
        for (int i = 0; i < 25; i++) {
            assertNotEquals("fish " + i + " moved", x[i], aquarium.ryby[i].mFishX + aquarium.ryby[i].mFishY, 0f);
        }
        // body with tail, and two fins, for each fish
        assertEquals(3 * 25, frame().getPathPaintHistoryCount());
    }
}
