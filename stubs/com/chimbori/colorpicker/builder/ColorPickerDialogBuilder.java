// Working replacement for the colour picker library (not served by the registry).
// The dialog holds a bar of hues; touching it picks a colour, and the positive button hands it on.
package com.chimbori.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.chimbori.colorpicker.ColorPickerView;
import com.chimbori.colorpicker.OnColorChangedListener;
import com.chimbori.colorpicker.OnColorSelectedListener;
import com.divyanshu.colorseekbar.ColorSeekBar;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final ColorSeekBar colorBar;
    private int selectedColor;
    private OnColorChangedListener changedListener;
    private OnColorSelectedListener selectedListener;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        colorBar = new ColorSeekBar(context);
        colorBar.setMinimumHeight(120);
        colorBar.setOnColorChangeListener(color -> {
            selectedColor = color;
            if (changedListener != null) {
                changedListener.onColorChanged(color);
            }
            if (selectedListener != null) {
                selectedListener.onColorSelected(color);
            }
        });
        builder.setView(colorBar);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        selectedColor = color;
        return this;
    }

    /**
     * This and the other display options up to setColorEditTextColor are ignored here; the dialog
     * always shows a hue bar.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        return this;
    }

    public ColorPickerDialogBuilder showAlphaSlider(boolean show) {
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean show) {
        return this;
    }

    public ColorPickerDialogBuilder showLightnessSlider(boolean show) {
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        return this;
    }

    public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener listener) {
        changedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        // allColors here holds only the selected colour, and the click gives back initialColor if
        // the bar was never touched.
        builder.setPositiveButton(text, (dialog, which) -> listener.onClick(dialog, selectedColor, new Integer[]{selectedColor}));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        return builder.create();
    }
}
