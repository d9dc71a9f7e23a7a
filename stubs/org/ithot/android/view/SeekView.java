// Working replacement for the SeekView library (not served by the registry).
// A horizontal slider: init places the thumb, touch moves it and reports start, step and end.
package org.ithot.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.ithot.android.view.listener.SVRangeMapCallback;

/**
 * Draws a grey track with a thumb at the fraction set by init; a touch moves the thumb, calling
 * start on down, onProgress on each event, and end on up.
 */
public class SeekView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fraction;
    private SVRangeMapCallback callback;

    public SeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int value, int min, int max) {
        fraction = (value - min) / (float) (max - min);
        invalidate();
    }

    public void setSVCallback(SVRangeMapCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, y - 4, getWidth(), y + 4, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(fraction * getWidth(), y, y / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callback == null || getWidth() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            callback.start();
        }
        fraction = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        callback.onProgress(fraction);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            callback.end();
        }
        invalidate();
        return true;
    }
}
