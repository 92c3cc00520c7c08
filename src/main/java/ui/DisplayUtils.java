package ui;

import android.content.res.Configuration;

import tracker.ActivityTracker2;

/**
 * Screen facts of the current display.
 */
public class DisplayUtils {
    public static boolean isLandscape() {
        return ActivityTracker2.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
