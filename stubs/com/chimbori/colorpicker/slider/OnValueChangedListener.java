// Working replacement for the colour picker library (not served by the registry).
package com.chimbori.colorpicker.slider;

public interface OnValueChangedListener {
    void onValueChanged(float value);
}
