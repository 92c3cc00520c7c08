/*
 * Holds whether a gradient is used and which direction it runs.
 */
package com.galreria.color.picker;

import android.graphics.drawable.GradientDrawable;

public class GradientStyle {
    public boolean enabled;
    public GradientDrawable.Orientation orientation;
}
