/*
 * A builder-style OnTouchListener whose setters return this, so a sticker can be set up in one
 * chain. onTouch first passes every event to the optional GestureDetector. It then moves the view
 * by screen-space finger deltas, or rotates it by the change in angle between two fingers, and
 * calls the callback on down and on up.
 */
package com.drasarel.easywallpaper.changer.dp.picimage.stickerview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of a sticker: moves it with one finger, rotates it with two when enabled, feeds
 * the gesture detector, reports down and up and leaves the event to the view's onTouchEvent. The
 * editor clears every selection on down, so the touched sticker is selected again right after the
 * down callback.
 */
public class ImgTouchHelper implements View.OnTouchListener {
    private boolean isRotateEnabled;
    private TouchCallbackListener touchCallbackListener;
    private GestureDetector gestureDetector;
    /**
     * The last raw screen position of the finger and the last two-finger angle in degrees, each
     * updated after it is used.
     */
    private float lastX, lastY;
    private double lastAngle;

    public interface TouchCallbackListener {
        void onTouchCallback(View v);

        void onTouchUpCallback(View v);
    }

    public ImgTouchHelper enableRotation(boolean isRotateEnabled) {
        this.isRotateEnabled = isRotateEnabled;
        return this;
    }

    public ImgTouchHelper setOnTouchCallbackListener(TouchCallbackListener touchCallbackListener) {
        this.touchCallbackListener = touchCallbackListener;
        return this;
    }

    public ImgTouchHelper setGestureListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
        return this;
    }

    /** The fingers' angle on screen: the event's coordinates are the view's own, turned with it. */
    private static double angle(View v, MotionEvent event) {
        return v.getRotation() + Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the event's own coordinates are relative
                // to the view, which moves and rotates under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (touchCallbackListener != null) {
                    touchCallbackListener.onTouchCallback(v);
                }
                if (v instanceof AutoFitCusTextView) {
                    ((AutoFitCusTextView) v).setBorderVisibility(true);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    // The base angle is taken only when the second finger lands, so rotation
                    // starts from zero change; a third finger neither moves nor rotates the view.
                    lastAngle = angle(v, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRotateEnabled && event.getPointerCount() == 2) {
                    double newAngle = angle(v, event);
                    // If the angle goes from 30 to 45 degrees the view turns by 15. Crossing the
                    // plus-or-minus 180 line of atan2 gives a step of about 360, which looks the
                    // same on screen.
                    v.setRotation(v.getRotation() + (float) (newAngle - lastAngle));
                    lastAngle = newAngle;
                } else if (event.getPointerCount() == 1) {
                    // A finger going from raw (100, 200) to (110, 195) shifts the view 10 right
                    // and 5 up.
                    v.setX(v.getX() + event.getRawX() - lastX);
                    v.setY(v.getY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchCallbackListener != null) {
                    touchCallbackListener.onTouchUpCallback(v);
                }
                break;
        }
        // Not consumed here, so the view's own onTouchEvent (the sticker's scale detector) sees it too.
        return false;
    }
}
