// Working replacement for the colour picker library (not served by the registry).
package com.chimbori.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
