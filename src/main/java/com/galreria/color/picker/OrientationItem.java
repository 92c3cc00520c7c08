/*
 * One gradient direction choice, with a flag for whether it is the enabled one.
 */
package com.galreria.color.picker;

import android.graphics.drawable.GradientDrawable;

/**
 * One direction choice of the gradient picker; enabled marks the chosen one.
 */
public class OrientationItem {
    public GradientDrawable.Orientation orientation;
    public boolean enabled;
}
