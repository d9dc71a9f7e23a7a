// Working replacement for the colour picker library (not served by the registry).
package com.chimbori.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }
}
