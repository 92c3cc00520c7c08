/*
 * Reads the orientation from the application context, so ActivityStack.init must have run first.
 */
package ui;

import android.content.res.Configuration;

import tracker.ActivityStack;

/**
 * Screen facts of the current display.
 */
public class DisplayUtils {
    public static boolean isLandscape() {
        return ActivityStack.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
