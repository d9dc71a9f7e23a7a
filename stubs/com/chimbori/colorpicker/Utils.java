// Working replacement for the colour picker library (not served by the registry).
package com.chimbori.colorpicker;

import android.graphics.Color;

public class Utils {
    /** The colour with its alpha set to alpha (0..1). */
    public static int adjustAlpha(float alpha, int color) {
        // The result has alpha × 255, whatever alpha the colour had, unlike the library, which
        // scales the colour's own alpha.
        return Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }
}
