// Working replacement for the colour picker library (not served by the registry).
package com.chimbori.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
