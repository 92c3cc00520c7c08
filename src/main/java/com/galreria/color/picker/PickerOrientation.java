/*
 * Lists the two layout directions a picker can take.
 */
package com.galreria.color.picker;

public enum PickerOrientation {
    Vertical,
    Horizontal
}
