/*
 * Callback that ColorPickerDialog and ColorPickerPanel implement to receive each changed color as
 * an int.
 */
package com.galreria.color.picker;

public interface ColorChangeListener {
    void onColorChanged(int color);
}
