package gradient;

/**
 * Told about a gradient. The code names one event three ways: onGradientUpdated (picker body)
 * falls through to onColorChanged (panel), which falls through to onGradientSelected (lists), so
 * an implementer overrides the one it knows.
 */
public interface GradientInfoListener {
    default void onGradientUpdated(GradientInfo gradientInfo) {
        onColorChanged(gradientInfo);
    }

    default void onColorChanged(GradientInfo gradientInfo) {
        onGradientSelected(gradientInfo);
    }

    default void onGradientSelected(GradientInfo gradientInfo) {
    }
}
