/*
 * Clears an activity's requested orientation and catches the IllegalStateException the platform
 * may throw, so a refusal doesn't reach the caller.
 */
package device;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Android 8.0 refuses a fixed orientation on a translucent activity; the prank activities call
 * this on that version to drop the fixed orientation.
 */
public class OrientationFixer {
    public static void fixOrientation(Activity activity) {
        try {
            // UNSPECIFIED lets the system choose the orientation.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } catch (IllegalStateException e) {
            // the platform refused it: the declared orientation stays
        }
    }
}
