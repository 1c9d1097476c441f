/*
 * An int setting chosen on a seek bar from 0 to android:max, stored as soon as it changes; the
 * number beside the bar shows the stored value.
 */
package com.welvalix.fishwallpaper.fisz;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvalix.fishwallpaper.R;

/**
 * The value lives in mValue, is copied into the bar and the text on each bind, and is persisted on
 * every progress change, whether a user or code made it.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    /**
     * Used to read android:max straight from the raw attributes; when that attribute is absent,
     * 100 is the maximum.
     */
    private static final String ANDROIDNS = "http://schemas.android.com/apk/res/android";
    private final int mMax;
    private int mValue;
    private TextView mValueText;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mMax = attrs.getAttributeIntValue(ANDROIDNS, "max", 100);
        setLayoutResource(R.layout.seek_bar_preference);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // android:defaultValue is read as an int, falling back to 0.
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When restoring, the current mValue (0 before anything is set) is the fallback if nothing
        // is stored yet.
        this.mValue = restorePersistedValue ? getPersistedInt(this.mValue) : (Integer) defaultValue;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The bar must stay the first child of this container in the layout, or this cast fails.
        SeekBar bar = (SeekBar) ((ViewGroup) view.findViewById(R.id.seekBarPrefBarContainer)).getChildAt(0);
        // Set before the progress: SeekBar clamps progress to the current max, so a stored value
        // above the old max would otherwise be cut.
        bar.setMax(this.mMax);
        bar.setProgress(this.mValue);
        // Attached after setProgress, so this bind's own setProgress does not reach
        // onProgressChanged through it.
        bar.setOnSeekBarChangeListener(this);
        this.mValueText = view.findViewById(R.id.seekBarPrefValue);
        this.mValueText.setText(String.valueOf(this.mValue));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bar has already clamped progress to 0..mMax. fromUser is ignored, so programmatic
        // setProgress calls are stored too, which SettingsTest relies on.
        this.mValue = progress;
        this.mValueText.setText(String.valueOf(progress));
        persistInt(progress);
    }

    /**
     * Both tracking callbacks stay empty because each step is already stored in onProgressChanged,
     * not on release.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
