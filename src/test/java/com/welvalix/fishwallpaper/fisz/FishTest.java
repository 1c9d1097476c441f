/*
 * Drives the wallpaper's engine through WallpaperHost as the system would. prefs() writes settings
 * before or after start() attaches and shows an engine, WallpaperHost.run advances the main
 * looper's clock, and frame() reads the canvas that BitmapSurface handed out for the last frame.
 * Assertions count posted frames, path draws and drawn text, read fish fields directly, and in
 * native graphics mode search the screen bitmap for pixels. BitmapSurface's static counters are
 * cleared between tests by its resetter.
 */
package com.welvalix.fishwallpaper.fisz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.welvalix.fishwallpaper.host.BitmapSurface;
import com.welvalix.fishwallpaper.host.WallpaperHost;

import java.util.Arrays;
import java.util.Calendar;
import java.util.function.IntPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas.TextHistoryEvent;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.util.ReflectionHelpers;

/** The wallpaper's jobs, run through the host's part as the system runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurface.class)
public class FishTest {
    /**
     * Set by start(); the touch and scroll tests send their events through it.
     */
    private WallpaperHost host;

    private static SharedPreferences.Editor prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(fish.SHARED_PREFS_NAME, 0).edit();
    }

    /**
     * reqWidth may exceed the 1080-pixel screen (1620 in the scroll test) to give the page room to
     * scroll; the engine is cast to fish.Akwarium to reach its fish.
     */
    private fish.Akwarium start(int reqWidth) throws Exception {
        host = new WallpaperHost(reqWidth, 1920);
        host.show(true);
        return (fish.Akwarium) host.wallpaper;
    }

    /**
     * Because each lockCanvas makes a new Canvas, this shadow's history holds only the last
     * frame's draws.
     */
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
        assertEquals(FishSettings.class.getName(), info.getSettingsActivity());
    }

    @Test
    public void aquariumPostsFramesAndMovesAndDrawsEveryFish() throws Exception {
        fish.Akwarium aquarium = start(1080);
        float[] x = new float[25];
        for (int i = 0; i < 25; i++) {
            // x plus y gives one number per fish, which the later check expects to change once the
            // fish has moved.
            x[i] = aquarium.ryby[i].mFishX + aquarium.ryby[i].mFishY;
        }
        int posted = BitmapSurface.posted;
        WallpaperHost.run(1000);
        // Forty frames in 1000 ms means the engine posts a frame every 25 ms.
        assertEquals(40, BitmapSurface.posted - posted);
        for (int i = 0; i < 25; i++) {
            assertNotEquals("fish " + i + " moved", x[i], aquarium.ryby[i].mFishX + aquarium.ryby[i].mFishY, 0f);
        }
        // body with tail, and two fins, for each fish
        assertEquals(3 * 25, frame().getPathPaintHistoryCount());
    }

    @Test
    public void clockShowsTimeAndDateInClockColourRefreshedEvery3s() throws Exception {
        Calendar now = Calendar.getInstance();
        // The clock is set 58 seconds into the minute, so after 2500 ms it is already past the
        // minute but still shows the old time, and only the redraw at 3000 ms shows the new one.
        now.set(2026, Calendar.DECEMBER, 18, 9, 5, 58);
        SystemClock.setCurrentTimeMillis(now.getTimeInMillis());
        // Written before start() so the engine reads these at startup: Showtimepref turns the
        // clock on and color2 is its colour.
        prefs().putBoolean("Showtimepref", true).putInt("color2", 0xFF00FF00).commit();
        start(1080);
        // The date is the first text drawn and the time the second.
        TextHistoryEvent date = frame().getDrawnTextEvent(0);
        TextHistoryEvent time = frame().getDrawnTextEvent(1);
        assertEquals("Fri,18/12/2026", date.text);
        assertEquals("09:05", time.text);
        assertEquals(0xFF00FF00, time.paint.getColor());
        assertEquals(0xFF00FF00, date.paint.getColor());
        // The typeface's shadow records the asset font it was loaded from.
        ShadowLegacyTypeface font = Shadow.extract(time.paint.getTypeface());
        assertEquals("fonts/ds-digi.ttf", font.getFontDescription().getFamilyName());
        WallpaperHost.run(2500);
        assertEquals("09:05", frame().getDrawnTextEvent(1).text);
        WallpaperHost.run(500);
        assertEquals("09:06", frame().getDrawnTextEvent(1).text);
    }

    @Test
    public void changedSettingsRebuildTheFish() throws Exception {
        fish.Akwarium aquarium = start(1080);
        // Written while the engine runs. In this test speechRate sets the fish count (3 paths
        // each), color1 the background drawn with drawColor, color3 the fish base colour,
        // fiszes_velocity (a string) mVelocitymodifier, and glowpreference a shadow layer of
        // radius 10 in the fish's own colour.
        prefs().putInt("speechRate", 10).putInt("color3", 0xFF808080).putString("fiszes_velocity", "6")
                .putBoolean("glowpreference", true).putInt("color1", 0xFF000080).commit();
        // One 25 ms tick draws a frame with the rebuilt fish.
        WallpaperHost.run(25);
        assertEquals(3 * 10, frame().getPathPaintHistoryCount());
        assertTrue(frame().getDescription().contains("draw color " + 0xFF000080));
        for (int i = 0; i < 10; i++) {
            ryba fish = aquarium.ryby[i];
            // Every channel of a grey base gets the same shift, in -40..39, so the result stays
            // grey; 0x80 + 39 = 0xA7 is the largest.
            int shift = Color.red(fish.mFishcolor) - 0x80;
            assertTrue(shift >= -40 && shift < 40);
            // OR-ing in full alpha drops the fish's separate alpha variation before comparing.
            assertEquals(Color.rgb(0x80 + shift, 0x80 + shift, 0x80 + shift), fish.Fishpaint.getColor() | 0xFF000000);
            assertEquals(6, fish.mVelocitymodifier);
            assertEquals(10f, shadowOf(fish.Fishpaint).getShadowRadius(), 0f);
            assertEquals(fish.Fishpaint.getColor(), shadowOf(fish.Fishpaint).getShadowColor());
        }
        // No looper run follows this commit, so the fish must already be rebuilt when the checks
        // below read them.
        prefs().putBoolean("Rcolor", true).putBoolean("glowpreference", false).commit();
        // The first fish's private palette is read reflectively and used as the set every fish's
        // colour must come from.
        int[] palette = ReflectionHelpers.getField(aquarium.ryby[0], "mColors");
        for (int i = 0; i < 10; i++) {
            int colour = aquarium.ryby[i].Fishpaint.getColor();
            assertTrue(Arrays.stream(palette).anyMatch(c -> c == colour));
            assertEquals(0f, shadowOf(aquarium.ryby[i].Fishpaint).getShadowRadius(), 0f);
        }
    }

    @Test
    public void touchNearAFishMakesItFleeFartherBecomesItsTarget() throws Exception {
        // With one fish, ryby[0] is the only one touched and checked.
        prefs().putInt("speechRate", 1).commit();
        ryba fish = start(1080).ryby[0];
        // One body size off the centre is within twice the size, so the fish flees with speed
        // multiplier 4.
        host.touch(MotionEvent.ACTION_MOVE, fish.mFishX + fish.mFishSize, fish.mFishY);
        assertEquals(4f, fish.mVmnoznik, 0f);
        WallpaperHost.run(25);
        // One tick later the multiplier has dropped toward 1 but not reached it.
        assertTrue(fish.mVmnoznik < 4f && fish.mVmnoznik > 1f);
        // The screen edge on the side away from the fish, half the width being 540, keeps the
        // touch well beyond twice the fish size.
        float far = fish.mFishX > 540 ? 0 : 1079;
        host.touch(MotionEvent.ACTION_DOWN, far, 1900);
        // ACTION_DOWN alone does not set the target; only the following ACTION_UP does.
        assertNotEquals(far, fish.mFishWantX, 0f);
        host.touch(MotionEvent.ACTION_UP, far, 1900);
        assertEquals(far, fish.mFishWantX, 0f);
        assertEquals(1900f, fish.mFishWantY, 0f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scrollingMovesFishWithThePageAndClockAtHalfSpeed() throws Exception {
        prefs().putInt("speechRate", 1).putBoolean("Showtimepref", true).putInt("color2", 0xFF00FF00).commit();
        // With a 1620-pixel page on a 1080-pixel screen, a scroll of 0.5 moves the page by 270
        // pixels.
        ryba fish = start(1620).ryby[0];
        // Only the clock is green, so its box is found before scrolling as a reference.
        int[] clock = box(pixel -> pixel == 0xFF00FF00);
        host.scroll(0.5f, 0.5f);
        // The fish is placed after the scroll at a known spot so its drawn position can be
        // predicted.
        fish.mFishX = 1200;
        fish.mFishY = 1500;
        WallpaperHost.run(25);
        // the page moves by -(1620 - 1080) * 0.5 = -270 pixels, the clock by half of that; the fish is orange
        assertEquals(clock[0] - 135, box(pixel -> pixel == 0xFF00FF00)[0]);
        // Orange fish pixels are picked out by a red channel above 0x80; the box must straddle x =
        // 930, within 5 pixels.
        int[] drawn = box(pixel -> Color.red(pixel) > 0x80);
        assertTrue(drawn[0] < 1200 - 270 + 5 && drawn[2] > 1200 - 270 - 5);
        // a touch on the screen is a target in the fish's space
        host.touch(MotionEvent.ACTION_UP, 100, 100);
        // Screen x 100 plus the 270-pixel page offset gives 370.
        assertEquals(100f + 270, fish.mFishWantX, 0f);
    }

    /** Left, top, right, bottom of the screen's pixels that match. */
    private static int[] box(IntPredicate match) {
        Bitmap screen = BitmapSurface.screen;
        // Starts inverted so the first match sets every side; if no pixel matches, the result
        // stays MAX, MAX, -1, -1.
        int[] box = {Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1};
        for (int y = 0; y < screen.getHeight(); y++) {
            for (int x = 0; x < screen.getWidth(); x++) {
                if (match.test(screen.getPixel(x, y))) {
                    box = new int[] {Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
                }
            }
        }
        return box;
    }

    @Test
    public void hiddenOrDestroyedPostsNoFramesShownAgainResumesOneLoop() throws Exception {
        start(1080);
        host.show(false);
        int posted = BitmapSurface.posted;
        WallpaperHost.run(1000);
        assertEquals(posted, BitmapSurface.posted);
        // Shown twice: the next 40 frames in 1000 ms, not 80, show the second call does not start
        // a second drawing loop.
        host.show(true);
        host.show(true);
        posted = BitmapSurface.posted;
        WallpaperHost.run(1000);
        assertEquals(40, BitmapSurface.posted - posted);
        // After destroy no frames are posted at all.
        host.destroy();
        posted = BitmapSurface.posted;
        WallpaperHost.run(1000);
        assertEquals(posted, BitmapSurface.posted);
    }
}
