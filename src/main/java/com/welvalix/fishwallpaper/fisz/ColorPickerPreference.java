/*
 * An int colour setting picked in a dialog: the picker view chooses a colour by touch, the two
 * panels show the old and the new colour, and OK stores the new one; Cancel keeps the old.
 */
package com.welvalix.fishwallpaper.fisz;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

import com.welvalix.fishwallpaper.R;

public class ColorPickerPreference extends DialogPreference implements ColorPickerView.OnColorChangedListener {
    private int mColor;
    private int mNewColor;
    private View mNewPanel;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.dialog_color_picker);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return Color.parseColor(a.getString(index));
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        this.mColor = restorePersistedValue ? getPersistedInt(this.mColor) : (Integer) defaultValue;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        this.mNewColor = this.mColor;
        view.findViewById(R.id.old_color_panel).setBackgroundColor(this.mColor);
        this.mNewPanel = view.findViewById(R.id.new_color_panel);
        this.mNewPanel.setBackgroundColor(this.mColor);
        ((ColorPickerView) view.findViewById(R.id.color_picker_view)).setOnColorChangedListener(this);
    }

    @Override
    public void onColorChanged(int color) {
        this.mNewColor = color;
        this.mNewPanel.setBackgroundColor(color);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            this.mColor = this.mNewColor;
            persistInt(this.mColor);
        }
    }
}
