/*
 * Preference-backed settings for the dog feature: the selected type, defaulting to 1, and a lock
 * flag for the golden dog, defaulting to true.
 */
package app.dog;

import android.content.Context;

import app.funny.ImageUtils;
import com.galreria.ads.AdsManager;
import prefs.Prefs;

public class DogSettings {
    /**
     * Assigned once from AdsManager when the class initialises; DogPanel tags unlock requests with
     * it and filters results on it.
     */
    public static final int FLAVOR = AdsManager.nextId();

    private static final String KEY_DOG_TYPE = "dog_type";
    private static final String KEY_DOG_LOCKED = "dog_lock";

    public static int getDogType(Context context) {
        return Prefs.getInt(context, KEY_DOG_TYPE, 1);
    }

    public static boolean isDefaultType(Context context) {
        return getDogType(context) == 1;
    }

    public static boolean isLocked(Context context) {
        // Reports locked only when the flag is set and ImageUtils.hasPermission() also returns
        // true.
        return Prefs.getBoolean(context, KEY_DOG_LOCKED, true)
            && ImageUtils.hasPermission();
    }

    public static void setDogType(Context context, int dogType) {
        Prefs.putInt(context, KEY_DOG_TYPE, dogType);
    }

    public static void setLocked(Context context, boolean locked) {
        Prefs.putBoolean(context, KEY_DOG_LOCKED, locked);
    }

}
