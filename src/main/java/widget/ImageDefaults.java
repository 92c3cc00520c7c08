/*
 * Returns a new solid-colour placeholder drawable on each call, and clamps thumbnail decode sizes.
 */
package widget;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Defaults for thumbnails: a light grey placeholder, and thumbnails no larger than 256 px.
 */
public class ImageDefaults {
    public static final int MAX_THUMB_SIZE = 256;

    public static Drawable getPlaceholder() {
        return new ColorDrawable(0xFFE0E0E0);
    }

    /** The decode size for a cell of cellSize pixels. */
    public static int computeThumbSize(int cellSize) {
        // Clamped to the range 1 to 256: 0 or a negative size gives 1, 1000 gives 256, and 100
        // stays 100.
        return Math.max(1, Math.min(cellSize, MAX_THUMB_SIZE));
    }
}
