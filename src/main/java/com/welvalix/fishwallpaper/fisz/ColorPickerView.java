/*
 * The colour picker's field: hue runs left to right and brightness top to bottom; a touch picks
 * the colour under it.
 */
package com.welvalix.fishwallpaper.fisz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Paints a hue gradient across the width, darkens it toward the bottom with a second gradient, and
 * turns each touch back into a colour through the same HSV mapping, with saturation always 1.
 */
public class ColorPickerView extends View {
    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private final Paint mHue = new Paint();
    private final Paint mShade = new Paint();
    /**
     * onTouchEvent calls this without a null check, so it must be set before the first touch;
     * ColorPickerPreference sets it in onBindDialogView.
     */
    private OnColorChangedListener mListener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Red at both ends closes the hue circle; with null positions the seven stops are evenly
        // spaced, so each sixth of the width spans 60 degrees, matching 360 * x in onTouchEvent.
        int[] hues = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
        this.mHue.setShader(new LinearGradient(0, 0, w, 0, hues, null, Shader.TileMode.CLAMP));
        // Drawn over the hue paint, transparent at the top and black at the bottom, this matches
        // the value 1 - y that a touch reports.
        this.mShade.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPaint(this.mHue);
        canvas.drawPaint(this.mShade);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamped to 0..1 so a drag past an edge gives that edge's colour; x = 540 on a width of
        // 1080 gives 0.5, which is hue 180.
        float x = Math.max(0f, Math.min(event.getX() / getWidth(), 1f));
        float y = Math.max(0f, Math.min(event.getY() / getHeight(), 1f));
        // A touch at y = 0.25 gives value 0.75; returning true keeps the following move events of
        // the gesture coming here.
        this.mListener.onColorChanged(Color.HSVToColor(new float[] {360f * x, 1f, 1f - y}));
        return true;
    }
}
