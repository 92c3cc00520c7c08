/*
 * Single-method callback that passes the chosen or edited GradientInfo to the owner of the list or
 * picker.
 */
package gradient;

/**
 * Told about a gradient chosen in a list or changed in the picker.
 */
public interface GradientInfoListener {
    void onGradientUpdated(GradientInfo gradientInfo);
}
