/*
 * Static wrappers over one SharedPreferences file opened in private mode. init must run before any
 * getter or setter, because each of them reads the shared prefs field. Getters without a default
 * fall back to false, 0 or null.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings({"WeakerAccess", "unused"})
public class PrefsHelper {

    // Null until init assigns it, and it is the only store these helpers read and write.
    public static SharedPreferences prefs;

    public static boolean getBoolean(String key) {
        return getBooleanOr(key, false);
    }

    public static boolean getBooleanOr(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static int getIntOr(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static long getLong(String key) {
        return getLongOr(key, 0);
    }

    public static long getLongOr(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public static String getString(String key) {
        return getStringOr(key, null);
    }

    public static String getStringOr(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static void init(Context context) {
        prefs = context.getSharedPreferences("setting_flags", Context.MODE_PRIVATE);
    }

    // Each put opens its own editor and calls apply, which updates memory at once and writes to
    // disk asynchronously, so several puts are not grouped into one change.
    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
