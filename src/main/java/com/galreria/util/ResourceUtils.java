/*
 * Static pass-throughs to ResourceHelper, plus a builder for a background with a normal and an
 * active look; it keeps no state.
 */
package com.galreria.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import app.util.ResourceHelper;

/**
 * Resource look-ups of the older widgets (the same as app.util.ResourceHelper).
 */
public class ResourceUtils {
    public static int getDimen(int resId) {
        return ResourceHelper.getDimensionPixelSize(resId);
    }

    public static int getColor(int resId) {
        return ResourceHelper.getColor(resId);
    }

    /**
     * normalColor normally; when pressed or selected, pressedColor with overlay (may be null) on
     * top.
     */
    public static Drawable createStateBackground(int normalColor, int pressedColor, Drawable overlay) {
        // With an overlay, a LayerDrawable paints the pressed colour first and the overlay on top
        // of it.
        Drawable active = overlay == null ? new ColorDrawable(pressedColor)
                : new LayerDrawable(new Drawable[]{new ColorDrawable(pressedColor), overlay});
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, active);
        drawable.addState(new int[]{android.R.attr.state_selected}, active);
        // The empty state set matches every state, so it must come last, because StateListDrawable
        // uses the first matching entry.
        drawable.addState(new int[]{}, new ColorDrawable(normalColor));
        return drawable;
    }
}
