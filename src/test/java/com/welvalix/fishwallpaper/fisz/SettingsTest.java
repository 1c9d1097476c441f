/*
 * Opens the settings activity that the wallpaper info names, drives its widgets as a user would,
 * and checks the values stored in the wallpaper's prefs file; the first test also checks that a
 * running wallpaper redraws with the new value.
 */
package com.welvalix.fishwallpaper.fisz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvalix.fishwallpaper.R;
import com.welvalix.fishwallpaper.host.BitmapSurface;
import com.welvalix.fishwallpaper.host.WallpaperHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** The settings screen as the wallpaper picker opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurface.class)
public class SettingsTest {
    @Test
    public void fishCountFromTheSeekBarReachesTheRunningWallpaper() throws Exception {
        // The wallpaper is attached and shown first so the stored value reaches a running engine.
        WallpaperHost host = new WallpaperHost(1080, 1920);
        host.show(true);
        Activity settings = WallpaperHost.openSettings();
        SeekBar bar = (SeekBar) ((ViewGroup) settings.findViewById(R.id.seekBarPrefBarContainer)).getChildAt(0);
        // A programmatic change is stored like a drag, and one 25 ms tick then draws 10 fish.
        bar.setProgress(10);
        WallpaperHost.run(25);
        ShadowLegacyCanvas frame = Shadow.extract(BitmapSurface.lastCanvas);
        assertEquals(3 * 10, frame.getPathPaintHistoryCount());
        assertEquals("10", ((TextView) settings.findViewById(R.id.seekBarPrefValue)).getText().toString());
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(fish.SHARED_PREFS_NAME, 0);
    }

    @Test
    public void seekBarStoresTheValueItShowsWithinItsBounds() throws Exception {
        Activity settings = WallpaperHost.openSettings();
        SeekBar bar = (SeekBar) ((ViewGroup) settings.findViewById(R.id.seekBarPrefBarContainer)).getChildAt(0);
        TextView shown = settings.findViewById(R.id.seekBarPrefValue);
        // Nothing has been stored yet, so the 25 shown is the preference's default.
        assertEquals("25", shown.getText().toString());
        // The bar clamps 200 to its max of 80 and -5 to 0, and each clamped value is both shown
        // and stored; the fallback of 25 in the last read proves 0 was really written.
        bar.setProgress(200);
        assertEquals("80", shown.getText().toString());
        assertEquals(80, prefs().getInt("speechRate", 0));
        bar.setProgress(-5);
        assertEquals("0", shown.getText().toString());
        assertEquals(0, prefs().getInt("speechRate", 25));
    }

    /** Taps the colour preference, touches its picker at x, y (fractions of its size), presses the button. */
    private static int pick(PreferenceActivity settings, float x, float y, int button) {
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The color1 row is found by identity in the adapter, and clicking it opens its
            // dialog.
            if (list.getAdapter().getItem(i) == settings.findPreference("color1")) {
                list.performItemClick(null, i, i);
            }
        }
        // Runs the main looper so the dialog is shown and laid out before the picker's size is
        // read.
        WallpaperHost.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View picker = dialog.findViewById(R.id.color_picker_view);
        // An ACTION_DOWN alone picks a colour and paints the new panel.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, picker.getWidth() * x, picker.getHeight() * y, 0));
        int chosen = ((ColorDrawable) dialog.findViewById(R.id.new_color_panel).getBackground()).getColor();
        // The old panel must show the stored colour, or black when nothing is stored.
        assertEquals(prefs().getInt("color1", 0xFF000000),
                ((ColorDrawable) dialog.findViewById(R.id.old_color_panel).getBackground()).getColor());
        dialog.getButton(button).performClick();
        // Lets the button's click and onDialogClosed run before the stored value is read.
        WallpaperHost.idle();
        return chosen;
    }

    @Test
    public void colourPickerStoresTheColourChosenAndKeepsTheOldWhenCancelled() throws Exception {
        PreferenceActivity settings = (PreferenceActivity) WallpaperHost.openSettings();
        // x 0.5 and y 0.25 give hue 180 at value 0.75, which is not black.
        int chosen = pick(settings, 0.5f, 0.25f, DialogInterface.BUTTON_POSITIVE);
        assertNotEquals(0xFF000000, chosen);
        assertEquals(chosen, prefs().getInt("color1", 0));
        // Hue 36 at value 0.5 differs from the first pick, and Cancel leaves the stored colour
        // unchanged.
        assertNotEquals(chosen, pick(settings, 0.1f, 0.5f, DialogInterface.BUTTON_NEGATIVE));
        assertEquals(chosen, prefs().getInt("color1", 0));
    }
}
