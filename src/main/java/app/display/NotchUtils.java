package app.display;

import android.app.Activity;
import android.view.WindowInsets;

import tracker.ActivityTracker2;

/**
 * Whether the screen of the current activity has a display cutout.
 */
public class NotchUtils {
    public static boolean hasNotch() {
        Activity activity = ActivityTracker2.getActivity();
        if (activity == null) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
