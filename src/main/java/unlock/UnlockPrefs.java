/*
 * Writes three keys through PrefsHelper. setUnlockResult and recordResult both end in setUnlocked,
 * so all three write the same "last_unlocked" value.
 */
package unlock;

import app.util.PrefsHelper;

/**
 * Records which feature was used last and how the last unlock ended.
 */
public class UnlockPrefs {
    public static void record(String feature) {
        PrefsHelper.putString("last_feature", feature);
    }

    public static void setUnlocked(boolean unlocked) {
        PrefsHelper.putBoolean("last_unlocked", unlocked);
    }

    public static void setUnlockResult(boolean unlocked) {
        setUnlocked(unlocked);
    }

    public static void recordResult(boolean unlocked) {
        setUnlocked(unlocked);
    }

    public static void setPending(boolean pending) {
        PrefsHelper.putBoolean("unlock_pending", pending);
    }
}
