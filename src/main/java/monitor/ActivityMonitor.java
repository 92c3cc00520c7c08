/*
 * Static slot holding one Activity; register overwrites any earlier one, and unregister clears it
 * whichever activity calls.
 */
package monitor;

import android.app.Activity;

/**
 * Holds the launcher activity while it lives.
 */
public class ActivityMonitor {
    public static Activity activity;

    public static void register(Activity value) {
        activity = value;
    }

    public static void unregister() {
        activity = null;
    }
}
