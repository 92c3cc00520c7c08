/*
 * Final static copies of the system display's pixel width and height, set once when the class
 * loads; width always equals screenWidth and height always equals screenHeight.
 */
package view;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, read once from the display metrics.
 */
public class ScreenSize {
    public static final int width;
    public static final int height;
    public static final int screenWidth;
    public static final int screenHeight;

    static {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        width = screenWidth = dm.widthPixels;
        height = screenHeight = dm.heightPixels;
    }
}
