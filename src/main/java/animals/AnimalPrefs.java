/*
 * Reads and writes the animal settings through Prefs, using one key per animal and setting, and
 * gates the feature on a stored lock flag. prepare and release hand selection handling to
 * AnimalRegistry.
 */
package animals;

import android.content.Context;

import com.galreria.ads.AdsManager;

import app.funny.ImageUtils;
import prefs.Prefs;

public class AnimalPrefs {
    public static final int maxAnimals = AdsManager.nextId();

    public static String numKey(String animal) {
        // Each key is the prefix plus the id; for example, id "cat" gives "animal_num_cat".
        return "animal_num_" + animal;
    }

    public static String timeKey(String animal) {
        return "animal_time_" + animal;
    }

    public static boolean isAnimalsEnabled(Context context) {
        // Both the stored flag, which is true when never set, and ImageUtils.isEnabled must hold.
        return Prefs.getBoolean(context, "animals_lock", true) && ImageUtils.isEnabled();
    }

    public static int getAnimalNum(Context context, String name) {
        AnimalSpec config = AnimalRegistry.getSpec(name);
        return Prefs.getInt(context, numKey(name), config.defaultValue);
    }

    public static int getAnimalTime(Context context, String animal) {
        // The time defaults to 1, the value scheduleAnimal treats as show at once.
        return Prefs.getInt(context, timeKey(animal), 1);
    }

    public static void setAnimalNum(Context context, String animal, int value) {
        Prefs.putInt(context, numKey(animal), value);
    }

    public static void setAnimalTime(Context context, String animal, int value) {
        Prefs.putInt(context, timeKey(animal), value);
    }

    public static void setAnimalsLock(Context context, boolean enable) {
        Prefs.putBoolean(context, "animals_lock", enable);
    }

    public static void prepare(Context context) {
        AnimalRegistry.updateSelection(context);
    }

    public static void release() {
        AnimalRegistry.clearSelected();
    }
}
