// Working replacement for the colour picker library (not served by the registry).
// A bar from transparent to opaque that reports 0..1 for the point touched.
package com.chimbori.colorpicker.slider;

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
 * Draws a transparent-to-black gradient and reports where it is touched as a fraction of its
 * width, clamped to 0..1.
 */
public class AlphaSlider extends View {
    private final Paint paint = new Paint();
    private OnValueChangedListener listener;

    public AlphaSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null && getWidth() > 0) {
            listener.onValueChanged(Math.max(0f, Math.min(1f, event.getX() / getWidth())));
        }
        return true;
    }
}
