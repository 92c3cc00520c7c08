package app.picker;

/**
 * Receives the colour chosen in the colour picker.
 */
public interface ColorPickerCallback {
    void onColorSelected(int color);
}
