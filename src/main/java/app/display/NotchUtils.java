package app.display;

import android.app.Activity;
import android.view.WindowInsets;

import tracker.ActivityStack;

/**
 * Whether the screen of the current activity has a display cutout.
 */
public class NotchUtils {
    public static boolean hasNotch() {
        Activity activity = ActivityStack.getActivity();
        if (activity == null) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
