/*
 * Holds the display size and density in public static fields, filled once in the static
 * initializer from the system display metrics; the window and screen sizes start out equal.
 */
package util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Display size in pixels and density, read from the system display metrics when first used.
 */
public class WINDOW {
    public static int windowWidth;
    public static int windowHeight;
    public static int screenWidth;
    public static int screenHeight;
    public static float density = 1f;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = windowWidth = metrics.widthPixels;
        screenHeight = windowHeight = metrics.heightPixels;
        // Density keeps its default of 1 when the metrics report 0 or less, so code that scales by
        // it always gets a positive factor.
        if (metrics.density > 0) {
            density = metrics.density;
        }
    }
}
