package com.welvalix.fishwallpaper.fisz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One fish's rules that the aquarium rests on. */
@RunWith(RobolectricTestRunner.class)
public class RybaTest {
    private final ryba fish = new ryba("fish", 100, 100, 1080, 1920);

    @Test
    public void targetWithin30PxIsReplacedFartherIsKept() {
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
        fish.mFishX = 1500;
        fish.ustaw_cele(1500, 100);
        fish.plywaj_losowo();
        assertEquals(540f, fish.mFishWantX, 0f);
        assertEquals(960f, fish.mFishWantY, 0f);
        assertEquals(20f, fish.mFishX, 0f);
        assertEquals(-40f, fish.mFishY, 0f);
    }
}
