/*
 * The wallpaper's settings screen, which the wallpaper picker opens (res/xml/fish.xml names it). It
 * edits the prefs file that the engine reads and listens to.
 */
package com.welvalix.fishwallpaper.fisz;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.welvalix.fishwallpaper.R;

public class FishSettings extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(fish.SHARED_PREFS_NAME);
        addPreferencesFromResource(R.xml.fish_settings);
    }
}
