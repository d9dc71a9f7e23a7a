/*
 * Draws one filled circle centred in the view; the brush settings change its radius and paint
 * alpha, and each setter redraws at once.
 */
package com.drasarel.easywallpaper.changer.dp.picimage.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Preview circle of the brush width and opacity.
 */
public class MyCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float circleRadius = 100f;

    public MyCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        // Paint.setColor also replaces the alpha, so it is saved and restored: with alpha 128,
        // setting opaque red keeps the circle at 128.
        int alpha = paint.getAlpha();
        paint.setColor(color);
        paint.setAlpha(alpha);
        invalidate();
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
        invalidate();
    }

    /**
     * Paint alpha of the circle, 0..255.
     */
    public void setAlpha(int alpha) {
        // This int overload changes only the paint, not the view's own float alpha.
        paint.setAlpha(alpha);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is capped at half the shorter side: in a 150 by 300 view a radius of 100
        // draws as 75.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(circleRadius, Math.min(getWidth(), getHeight()) / 2f), paint);
    }
}
