/*
 * Every event method ends in onEvent, which writes to the debug log only while started is true.
 * Events sent before that are dropped, not kept for later.
 */
package stats;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.privacy.PrivacyPolicy;

/**
 * Stand-in for the analytics SDK: it writes events to the log, and only once the privacy
 * agreement has started it (init(), or at process start when the user agreed before). Nothing
 * is collected or sent.
 */
public class StatsAgent {
    public static boolean started;

    public static void init(Context context) {
        // Follows the stored privacy choice, so this call can also leave started false.
        started = PrivacyPolicy.isPrivacyAgreed();
    }

    public static void init() {
        // Starts logging unconditionally.
        started = true;
    }

    public static void onResume(Activity activity) {
        // Logged as "resume" plus the activity class's simple name, e.g. "resume MainActivity".
        onEvent("resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        onEvent("pause " + activity.getClass().getSimpleName());
    }

    public static void onEvent(String event) {
        if (started) {
            Log.d("StatsAgent", event);
        }
    }

    public static void log(String category, String action, String label) {
        // Joins the three parts with single spaces.
        onEvent(category + " " + action + " " + label);
    }

    public static void logEvent(String category, String action, String label) {
        log(category, action, label);
    }

    public static void report(String event) {
        onEvent(event);
    }
}
