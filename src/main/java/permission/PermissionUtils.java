/*
 * Turns a request code into its permission through PermissionCodes and checks it against
 * ActivityStack's application context. When the permission is missing, it asks through
 * ActivityTracker's current activity; isGranted then reads the grant array of the answer.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import tracker.ActivityStack;
import ui.ActivityTracker;

/**
 * Checks a runtime permission and asks the current activity for it; the answer comes back as
 * the PERMISSION_RESULT event.
 */
public class PermissionUtils {
    /**
     * Returns true only when the permission is already granted, and false otherwise. The request
     * goes out only when request is set and an activity is current, so a false result may mean
     * nothing was asked.
     */
    public static boolean checkOrRequest(int code, boolean request) {
        String permission = PermissionCodes.permissionOf(code);
        if (ActivityStack.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        Activity activity = ActivityTracker.current;
        if (request && activity != null) {
            activity.requestPermissions(new String[]{permission}, code);
        }
        return false;
    }

    public static boolean isGranted(int[] grantResults) {
        // A null or empty array counts as refused; otherwise every entry must be granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether recording audio is allowed.
     */
    public static boolean isRecordAudioGranted() {
        return ActivityStack.getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
