/*
 * Declares the callback a colour list uses to question its host about picking; the host interface
 * itself has no methods.
 */
package host;

/**
 * The host of the colour lists.
 */
public interface ColorLayoutHost {
    /**
     * Asked by a colour list whether the host takes over picking (then the list does not open its
     * own picker). One question under the names the lists use; every answer defaults to false.
     */
    interface ColorSelectCallback {
        /**
         * An implementation that overrides nothing answers false to every name, leaving the list
         * to open its own picker.
         */
        default boolean shouldIntercept() {
            return false;
        }

        default boolean isInterceptPicker() {
            return false;
        }

        default boolean isFixedSize() {
            return false;
        }

        default boolean isActive() {
            return false;
        }

        default boolean isColorSelectable() {
            return false;
        }

        default boolean canRecord() {
            return false;
        }
    }
}
