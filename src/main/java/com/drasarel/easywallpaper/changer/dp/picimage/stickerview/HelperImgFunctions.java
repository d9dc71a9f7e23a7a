/*
 * Converts dp to pixels by screen density, rounding: at density 2.75, 10 dp gives 27.5, so 28.
 */
package com.drasarel.easywallpaper.changer.dp.picimage.stickerview;

import android.content.Context;

public class HelperImgFunctions {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
