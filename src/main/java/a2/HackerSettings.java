package a2;

import android.content.Context;

import prefs.Prefs;

/**
 * The hacker screen's settings: the mode the picker chose, and how many quick taps end the screen.
 * HackerActivity maps mode 1 to the number rain, 3 to hacker_system_update, 4 to
 * hacker_blue_screen and any other mode to hacker_system_error.
 */
public class HackerSettings {
    public static final int MODE_NUMBER_RAIN = 1;
    public static final int MODE_SYSTEM_ERROR = 2;
    public static final int MODE_SYSTEM_UPDATE = 3;
    public static final int MODE_BLUE_SCREEN = 4;

    public static int getMode(Context context) {
        return Prefs.getInt(context, "hacker_mode", MODE_NUMBER_RAIN);
    }

    public static void setMode(Context context, int mode) {
        Prefs.putInt(context, "hacker_mode", mode);
    }

    /**
     * More quick taps than this, each within 1.5 s of the last, close the hacker screen.
     */
    public static int getMaxTaps() {
        return 5;
    }
}
