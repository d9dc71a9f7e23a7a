/*
 * Remembers the requested size as an upper bound. After every layout it searches down from that
 * bound in 10% steps for the first size at which the wrapped text fits the padded box, then
 * applies that size in pixels. Because the search always starts from the bound, the text grows
 * back when its box grows.
 */
package com.drasarel.easywallpaper.changer.dp.picimage.stickerview;

import android.content.Context;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shrinks its text until it fits its box with no word broken, down to the
 * minimum size set.
 */
public class AutoCustomResizeText extends AppCompatTextView {
    private float maxTextSize;
    private float minTextSize = 10;

    public AutoCustomResizeText(Context context) {
        super(context);
        // getTextSize is in pixels, the same unit fittingTextSize compares and returns.
        maxTextSize = getTextSize();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        requestLayout();
    }

    @Override
    public void setTextSize(float size) {
        // Converted to pixels so the bound shares units with getTextSize.
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        super.setTextSize(size);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width > 0 && height > 0) {
            float size = fittingTextSize(width, height);
            if (size != getTextSize()) {
                // The two-argument setter is not overridden, so maxTextSize is left as the bound.
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }

    /**
     * The largest size from maxTextSize down to minTextSize at which the text fits the box with no
     * word broken: the lines fit the height and the widest word fits the width.
     */
    float fittingTextSize(int width, int height) {
        TextPaint paint = new TextPaint(getPaint());
        String[] words = getText().toString().split("\\s+");
        float size = maxTextSize;
        while (size > minTextSize) {
            paint.setTextSize(size);
            // Wraps the text at the box width so the layout's height can be compared with the box
            // height.
            StaticLayout layout = StaticLayout.Builder.obtain(getText(), 0, getText().length(), paint, width).build();
            float widest = 0;
            for (String word : words) {
                widest = Math.max(widest, paint.measureText(word));
            }
            if (layout.getHeight() <= height && widest <= width) {
                break;
            }
            // With a bound of 40 px and a minimum of 10 the sizes run 40, 36, 32.4, 29.16 and so
            // on. Math.max stops the last step at exactly 10, which ends the loop, and 10 is
            // returned even if the text still does not fit.
            size = Math.max(minTextSize, size * 0.9f);
        }
        return size;
    }
}
