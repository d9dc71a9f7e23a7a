/*
 * Keeps finished strokes as parallel lists of Path and Paint, which onDraw redraws in order.
 * onTouchEvent starts a path and a paint snapshot of the current settings on ACTION_DOWN, then
 * extends the path on move and up. Undo and redo move the last pair between the drawn and the
 * undone lists, and a new stroke empties the undone lists. The setters affect only strokes begun
 * afterwards.
 */
package com.drasarel.easywallpaper.changer.dp.picimage.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Pencil layer of the editor. While painting is enabled each finger stroke becomes a path with the
 * current colour, width and opacity, or clears pixels in eraser mode; otherwise touches pass
 * through to the views below.
 */
public class MyDrawView extends View {
    /**
     * paths and paints always grow and shrink together, so index i of one belongs to index i of
     * the other; undonePaths and undonePaints keep the same pairing.
     */
    private final ArrayList<Path> paths = new ArrayList<>();
    private final ArrayList<Paint> paints = new ArrayList<>();
    private final ArrayList<Path> undonePaths = new ArrayList<>();
    private final ArrayList<Paint> undonePaints = new ArrayList<>();
    private boolean isPaintEnable;
    private boolean isErase;
    private int brushColor = Color.BLACK;
    private float strokeWidth = 10f;
    private int drawOpacity = 255;
    private Path currentPath;

    public MyDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsPaintEnable(boolean isPaintEnable) {
        this.isPaintEnable = isPaintEnable;
    }

    public void setIsErase(boolean isErase) {
        this.isErase = isErase;
    }

    public void setBrushColor(int brushColor) {
        this.brushColor = brushColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setDrawOpacity(int drawOpacity) {
        this.drawOpacity = drawOpacity;
    }

    public void resetPaths() {
        paths.clear();
        paints.clear();
        undonePaths.clear();
        undonePaints.clear();
        invalidate();
    }

    /**
     * With strokes A, B and C drawn, undo leaves A and B and puts C on the undone lists; redo
     * takes C back from the end of those lists.
     */
    public void undo() {
        if (!paths.isEmpty()) {
            undonePaths.add(paths.remove(paths.size() - 1));
            undonePaints.add(paints.remove(paints.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undonePaths.isEmpty()) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            paints.add(undonePaints.remove(undonePaints.size() - 1));
            invalidate();
        }
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        if (isErase) {
            // CLEAR turns the stroke's pixels transparent instead of painting a colour, so colour
            // and opacity are not set.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setColor(brushColor);
            paint.setAlpha(drawOpacity);
        }
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPaintEnable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(event.getX(), event.getY());
                paths.add(currentPath);
                paints.add(newPaint());
                // A new stroke after an undo discards whatever could have been redone, as usual
                // for an edit history.
                undonePaths.clear();
                undonePaints.clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Draws straight segments between sampled points; ACTION_UP adds the final point.
                currentPath.lineTo(event.getX(), event.getY());
                break;
        }
        invalidate();
        // Consuming the down event is what makes the following move and up events arrive here.
        return true;
    }
}
