/*
 * Stores one boolean under KEY through Prefs. It reads true until setShow(false) is written, which
 * here only the tips dialog's check box does.
 */
package u1;

import android.content.Context;

import prefs.Prefs;

/**
 * Whether the lie detector's tips are still to be shown; the tips dialog's "do not show again"
 * turns them off.
 */
public class HintChecker {
    public static final String KEY = "detector_hint_show";

    public static boolean shouldShow(Context context) {
        return Prefs.getBoolean(context, KEY, true);
    }

    public static void setShow(Context context, boolean show) {
        Prefs.putBoolean(context, KEY, show);
    }
}
