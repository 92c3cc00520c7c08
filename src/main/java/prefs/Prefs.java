/*
 * Forwards typed reads and writes of named settings to PrefsHelper, and builds the scroll-hint
 * flag on one boolean key.
 */
package prefs;

import android.content.Context;

import app.util.PrefsHelper;

/**
 * Feature settings, kept in the app's settings file.
 */
public class Prefs {
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PrefsHelper.getBooleanOr(key, defaultValue);
    }

    /**
     * Without a default argument, a missing key yields whatever PrefsHelper.getBoolean gives.
     */
    public static boolean getBoolean(Context context, String key) {
        return PrefsHelper.getBoolean(key);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return PrefsHelper.getIntOr(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PrefsHelper.putBoolean(key, value);
    }

    public static void putInt(Context context, String key, int value) {
        PrefsHelper.putInt(key, value);
    }

    /**
     * The main grid's swipe hint is pending until it has played once.
     */
    public static boolean isScrollHintPending(Context context) {
        // Defaults to true, so the hint stays pending until setScrollHintPending(false) is stored.
        return getBoolean(context, "scroll_hint_pending", true);
    }

    public static void setScrollHintPending(Context context, boolean pending) {
        putBoolean(context, "scroll_hint_pending", pending);
    }
}
