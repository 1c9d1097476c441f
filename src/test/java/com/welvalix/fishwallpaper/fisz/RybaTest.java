/*
 * Builds one ryba at (100, 100) on a 1080 by 1920 screen and calls its steps directly: ustaw_cele
 * sets mFishWantX and mFishWantY, plywaj_losowo advances one step, sprawdz_dotyk handles a touch
 * and ChangeColor sets the paint. rollAlways replaces Rand so the random colour shifts come out
 * fixed. head() sets up a heading and a far target to check turning.
 */
package com.welvalix.fishwallpaper.fisz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One fish's rules that the aquarium rests on. */
@RunWith(RobolectricTestRunner.class)
public class RybaTest {
    /**
     * On this 1080 by 1920 screen the centre, used when a fish is put back, is (540, 960).
     */
    private final ryba fish = new ryba("fish", 100, 100, 1080, 1920);

    @Test
    public void targetWithin30PxIsReplacedFartherIsKept() {
        // A target 40 pixels away survives a step; the later one at 29 pixels is swapped for a new
        // one.
        fish.ustaw_cele(140, 100);
        fish.plywaj_losowo();
        assertEquals(140f, fish.mFishWantX, 0f);
        fish.ustaw_cele(fish.mFishX + 29, fish.mFishY);
        float wanted = fish.mFishWantX;
        fish.plywaj_losowo();
        assertNotEquals(wanted, fish.mFishWantX, 0f);
    }

    @Test
    public void fishFarOffScreenIsPutBackAtTopLeftHeadingForTheCentre() {
        // x = 1500 is past the 1080-pixel width, so the step moves the fish to (20, -40) and aims
        // it at the centre.
        fish.mFishX = 1500;
        fish.ustaw_cele(1500, 100);
        fish.plywaj_losowo();
        assertEquals(540f, fish.mFishWantX, 0f);
        assertEquals(960f, fish.mFishWantY, 0f);
        assertEquals(20f, fish.mFishX, 0f);
        assertEquals(-40f, fish.mFishY, 0f);
    }

    /** Makes every nextInt(n) of the fish return n - 1 or 0. */
    private void rollAlways(boolean top) {
        // Only nextInt(int) is overridden, so ChangeColor's draws through it give fixed results.
        fish.Rand = new Random() {
            @Override
            public int nextInt(int bound) {
                return top ? bound - 1 : 0;
            }
        };
    }

    @Test
    public void changeColorClampsAbove255AndMirrorsNegatives() {
        rollAlways(true); // shift +39, alpha +19
        // 240 + 39 = 279 and alpha 250 + 19 = 269 both clamp to 255, while 100 + 39 = 139 passes.
        fish.ChangeColor(Color.argb(250, 240, 100, 250));
        assertEquals(Color.argb(255, 255, 139, 255), fish.Fishpaint.getColor());
        rollAlways(false); // shift -40, alpha -20
        // 30 - 40 = -10 and alpha 10 - 20 = -10 are mirrored to 10, 100 - 40 = 60, and 40 - 40 = 0
        // stays 0.
        fish.ChangeColor(Color.argb(10, 30, 100, 40));
        assertEquals(Color.argb(10, 10, 60, 0), fish.Fishpaint.getColor());
    }

    @Test
    public void touchUnderTwiceTheSizeFleesElseBecomesTheTarget() {
        fish.ustaw_cele(500, 500);
        // Half a pixel inside twice the size the fish flees with multiplier 4 and keeps its
        // target; at exactly twice the size the touch becomes the target instead, so the flee test
        // is a strict less-than.
        fish.sprawdz_dotyk(fish.mFishX + 2 * fish.mFishSize - 0.5f, fish.mFishY);
        assertEquals(4f, fish.mVmnoznik, 0f);
        assertEquals(500f, fish.mFishWantX, 0f);
        fish.sprawdz_dotyk(fish.mFishX + 2 * fish.mFishSize, fish.mFishY);
        assertEquals(1f, fish.mVmnoznik, 0f);
        assertEquals(fish.mFishX + 2 * fish.mFishSize, fish.mFishWantX, 0f);
    }

    /** Heading 'rotation' degrees (y down), with a far target at 'target' degrees. */
    private void head(float rotation, float target) {
        fish.mRotation = rotation;
        // The head point lies one fish size ahead along the rotation, with y down as on screen.
        fish.mheadX = (float) Math.cos(Math.toRadians(rotation)) * fish.mFishSize;
        fish.mheadY = (float) Math.sin(Math.toRadians(rotation)) * fish.mFishSize;
        fish.mFishX = 500;
        fish.mFishY = 500;
        // 300 pixels is far beyond the 30-pixel distance at which a target is replaced, so the
        // step only turns toward it.
        fish.ustaw_cele(500 + 300 * (float) Math.cos(Math.toRadians(target)), 500 + 300 * (float) Math.sin(Math.toRadians(target)));
    }

    @Test
    public void angleAndTurnTakeTheShorterWayRound() {
        // getAngle measures with y pointing up: a point 10 pixels above gives 90 degrees and one
        // below gives 270.
        assertEquals(90.0, fish.getAngle(0, 0, 0, -10), 1e-9);
        assertEquals(270.0, fish.getAngle(0, 0, 0, 10), 1e-9);
        // 20 degrees apart across 0: turns 20 / 10 + 5 = 7 degrees toward the target, not 340 away
        head(10, -10);
        fish.plywaj_losowo();
        // 10 - 7 = 3; the mirrored case gives -3.
        assertEquals(3f, fish.mRotation, 0.01f);
        head(-10, 10);
        fish.plywaj_losowo();
        assertEquals(-3f, fish.mRotation, 0.01f);
    }
}
