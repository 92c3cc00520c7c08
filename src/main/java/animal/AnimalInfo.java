package animal;

import android.content.Context;

import animals.AnimalRegistry;

/**
 * Application-start hook of the animals module: builds the animal registry and applies the stored
 * lock state to it, so the registry is ready before the page or AnimalsService looks an animal up.
 */
public class AnimalInfo {

    public static void init(Context context) {
        try {
            // getAnimals loads the entries once and runs updateSelection (AnimalPrefs.prepare).
            AnimalRegistry.getAnimals(context);
        } catch (Exception ignored) {
        }
    }
}
