/*
 * Mutable value for one entry of a gradient list; type decides whether the entry is a gradient or
 * stands for the transparent or palette choice.
 */
package gradient;

import android.graphics.drawable.GradientDrawable;

/**
 * A colour gradient: colours (at least one), optional stop positions, direction. type 2 is the
 * "palette" entry of a list (opens the picker), type 1 the transparent entry, 0 a gradient.
 */
public class GradientInfo {
    public static final int TYPE_GRADIENT = 0;
    public static final int TYPE_TRANSPARENT = 1;
    public static final int TYPE_PALETTE = 2;

    /**
     * Default two-colour gradient, used unless the caller sets colors.
     */
    public int[] colors = {0xFFFF4081, 0xFF2196F3};
    public float[] positions;
    public GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
    public int type = TYPE_GRADIENT;
    /**
     * Selection flag of the list entry; nothing in this class changes it.
     */
    public boolean checked;

    public boolean isPaletteIcon() {
        return type == TYPE_PALETTE;
    }

    public boolean isTransparent() {
        return type == TYPE_TRANSPARENT;
    }
}
