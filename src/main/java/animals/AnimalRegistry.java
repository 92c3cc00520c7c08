/*
 * Keeps app-wide static tables of animal entries and per-animal count ranges, and fills each one
 * the first time it is used. getAnimals builds one list that holds a manage entry followed by 21
 * animals, then refreshes lock flags from preferences before returning a copy built from a clone.
 * getSpec fills a map keyed by the same name strings with min, max and default values. The
 * selection helpers read and write the same shared list while holding its monitor.
 */
package animals;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import util.CollectionUtils;
import com.galreria.funny.animals.R;

public class AnimalRegistry {

	/**
	 * Set by getAnimals on its first build; the list is built again only while it is empty.
	 */
	public static boolean loaded;
	public static final ArrayList<AnimalInfo> animalInfos = new ArrayList<>();
	/**
	 * Plays the same role for specs and is set by getSpec.
	 */
	public static boolean definitionsLoaded = false;
	public static final HashMap<String, AnimalSpec> specs = new HashMap<>();

	/**
	 * These non-final strings are both entry names and spec keys, so changing one before first use
	 * changes both tables.
	 */
	public static String crabName = "crab";
	public static String antName = "ant";
	public static String batName = "bat";
	public static String beeName = "bee";
	public static String cockroachName = "cockroach";
	public static String crayfishName = "crayfish";
	public static String dinosaurName = "dinosaur";
	public static String dobermanName = "doberman";
	public static String dragonflyName = "dragonfly";
	public static String flyName = "fly";
	public static String hamsterName = "hamster";
	public static String lizardName = "lizard";
	public static String mosquitoName = "mosquito";
	public static String scorpionName = "scorpion";
	public static String shepherdName = "shepherd";
	public static String snailName = "snail";
	public static String spiderName = "spider";
	public static String squirrelName = "squirrel";
	public static String ladybugName = "ladybug";
	public static String butterflyName = "butterfly";
	public static String mouseName = "mouse";

	/**
	 * Clears locked only (unlocks all); resetSelection clears selected.
	 */
	public static void clearSelected() {
		// Holds the list's monitor so this loop does not interleave with the other locked helpers.
		synchronized (animalInfos) {
			for (AnimalInfo animal : animalInfos) {
				animal.locked = false;
			}
		}
	}

	public static void resetSelection() {
		synchronized (animalInfos) {
			for (AnimalInfo info : animalInfos) {
				info.selected = false;
			}
		}
	}

	public static ArrayList<AnimalInfo> getAnimals(Context context) {
		// Later calls skip building and only refresh lock flags; an empty list is filled again
		// even after an earlier load.
		if (loaded && !animalInfos.isEmpty()) {
			updateSelection(context);
			return (ArrayList<AnimalInfo>) CollectionUtils.<AnimalInfo>copyOf(animalInfos.clone());
		}
		loaded = true;
		synchronized (animalInfos) {
			// The manage entry has type 1 and only an icon; it sits at index 0, so it falls in the
			// unlocked first half in updateSelection.
			AnimalInfo manage = new AnimalInfo();
			manage.type = 1;
			manage.iconRes = R.drawable.ic_animal_manage;
			animalInfos.add(manage);
			AnimalRegistry.addAnimal(AnimalRegistry.butterflyName, R.string.anim_butterfly, R.drawable.punching__butterfly, R.drawable.button_punch_butterfly);
			AnimalRegistry.addAnimal(AnimalRegistry.scorpionName, R.string.anim_scorpion, R.drawable.punching__scorpion, R.drawable.button_punch_scorpion);
			AnimalRegistry.addAnimal(AnimalRegistry.ladybugName, R.string.anim_ladybug, R.drawable.punching__ladybug, R.drawable.button_punch_ladybug);
			AnimalRegistry.addAnimal(AnimalRegistry.snailName, R.string.anim_snail, R.drawable.punching__snail, R.drawable.button_punch_snail);
			AnimalRegistry.addAnimal(AnimalRegistry.mouseName, R.string.anim_mouse, R.drawable.punching__mouse, R.drawable.button_punch_mouse);
			AnimalRegistry.addAnimal(AnimalRegistry.dinosaurName, R.string.anim_dinosaur, R.drawable.punching__dinosaur, R.drawable.button_punch_dinosaur);
			AnimalRegistry.addAnimal(AnimalRegistry.spiderName, R.string.anim_spider, R.drawable.punching__spider, R.drawable.button_punch_spider);
			AnimalRegistry.addAnimal(AnimalRegistry.squirrelName, R.string.anim_squirrel, R.drawable.punching__squirrel, R.drawable.button_punch_squirrel);
			AnimalRegistry.addAnimal(AnimalRegistry.lizardName, R.string.anim_lizard, R.drawable.punching__lizard, R.drawable.button_punch_lizard);
			AnimalRegistry.addAnimal(AnimalRegistry.hamsterName, R.string.anim_hamster, R.drawable.punching__hamster, R.drawable.button_punch_hamster);
			AnimalRegistry.addAnimal(AnimalRegistry.cockroachName, R.string.anim_cockroach, R.drawable.punching__cockroach, R.drawable.button_punch_cockroach);
			AnimalRegistry.addAnimal(AnimalRegistry.antName, R.string.anim_ant, R.drawable.punching__ant, R.drawable.button_punch_ant);
			AnimalRegistry.addAnimal(AnimalRegistry.crayfishName, R.string.anim_crayfish, R.drawable.punching__crayfish, R.drawable.button_punch_crayfish);
			AnimalRegistry.addAnimal(AnimalRegistry.crabName, R.string.anim_crab, R.drawable.punching__crab, R.drawable.button_punch_crab);
			AnimalRegistry.addAnimal(AnimalRegistry.beeName, R.string.anim_bee, R.drawable.punching__bee, R.drawable.button_punch_bee);
			AnimalRegistry.addAnimal(AnimalRegistry.dragonflyName, R.string.anim_dragonfly, R.drawable.punching__dragonfly, R.drawable.button_punch_dragonfly);
			AnimalRegistry.addAnimal(AnimalRegistry.dobermanName, R.string.anim_doberman, R.drawable.punching__doberman, R.drawable.button_punch_doberman);
			AnimalRegistry.addAnimal(AnimalRegistry.shepherdName, R.string.anim_shepherd, R.drawable.punching__shepherd, R.drawable.button_punch_shepherd);
			AnimalRegistry.addAnimal(AnimalRegistry.flyName, R.string.anim_fly, R.drawable.punching__fly, R.drawable.button_punch_fly);
			AnimalRegistry.addAnimal(AnimalRegistry.mosquitoName, R.string.anim_mosquito, R.drawable.punching__mosquito, R.drawable.button_punch_mosquito);
			AnimalRegistry.addAnimal(AnimalRegistry.batName, R.string.anim_bat, R.drawable.punching__bat, R.drawable.button_punch_bat);
		}
		updateSelection(context);
		// Returns copyOf applied to a clone, never the registry's own list object.
		return (ArrayList<AnimalInfo>) CollectionUtils.<AnimalInfo>copyOf(animalInfos.clone());
	}

	/**
	 * Appends without taking the list's lock, and getAnimals calls it while holding that lock. A
	 * repeated name is added again, and findByName then returns the first match.
	 */
	public static void addAnimal(String name, int titleId, int iconId, int descId) {
		AnimalInfo info = new AnimalInfo();
		info.name = name;
		info.id = info.key = name;
		info.titleRes = titleId;
		info.iconRes = iconId;
		info.descRes = descId;
		// Type 2 marks animal entries, as against the manage entry's type 1.
		info.type = 2;
		animalInfos.add(info);
	}

	public static void addSpec(String name, int min, int max, int defaultValue) {
		AnimalSpec spec = new AnimalSpec();
		spec.animalName = name;
		spec.minValue = min;
		spec.maxValue = max;
		spec.defaultValue = defaultValue;
		// A repeated name replaces the earlier spec.
		specs.put(name, spec);
	}

	public static AnimalSpec getSpec(String name) {
		// An unknown name returns null, both here and after the first fill.
		if (definitionsLoaded && !specs.isEmpty()) {
			return specs.get(name);
		}
		definitionsLoaded = true;
		// Each call gives min, max and default; ant allows 1 to 40 and starts at 12.
		addSpec(antName, 1, 40, 12);
		addSpec(batName, 1, 20, 4);
		addSpec(beeName, 1, 30, 6);
		addSpec(butterflyName, 1, 20, 5);
		addSpec(cockroachName, 1, 30, 6);
		addSpec(crabName, 1, 16, 3);
		addSpec(crayfishName, 1, 20, 4);
		addSpec(dinosaurName, 1, 10, 3);
		addSpec(dobermanName, 1, 20, 3);
		addSpec(dragonflyName, 1, 30, 8);
		addSpec(flyName, 1, 40, 10);
		addSpec(hamsterName, 1, 10, 3);
		addSpec(ladybugName, 1, 40, 10);
		addSpec(lizardName, 1, 20, 5);
		addSpec(mosquitoName, 1, 40, 12);
		addSpec(mouseName, 1, 20, 5);
		addSpec(scorpionName, 1, 20, 4);
		addSpec(shepherdName, 1, 10, 3);
		addSpec(snailName, 1, 40, 8);
		addSpec(spiderName, 1, 20, 4);
		addSpec(squirrelName, 1, 20, 4);
		return specs.get(name);
	}

	public static boolean hasMinimumSelected() {
		synchronized (animalInfos) {
			// Starts at zero, so an empty list gives false.
			int count = 0;
			for (AnimalInfo animalInfo : animalInfos) {
				if (animalInfo.selected) {
					count++;
				}
			}
			// Counts every selected entry, the manage entry included; four selected gives false
			// and five gives true.
			return count >= 5;
		}
	}

	public static AnimalInfo findByName(String name) {
		if (name == null) {
			// A null name is answered without scanning or locking.
			return null;
		}
		synchronized (animalInfos) {
			for (AnimalInfo animalInfo : animalInfos) {
				if (name.equals(animalInfo.name)) {
					return animalInfo;
				}
			}
		}
		return null;
	}

	public static ArrayList<AnimalInfo> getSelected() {
		// A fresh list on each call, so callers may change it without touching the registry's
		// list.
		ArrayList<AnimalInfo> list = new ArrayList<>();
		synchronized (animalInfos) {
			for (AnimalInfo animalInfo : animalInfos) {
				if (animalInfo.selected) {
					list.add(animalInfo);
				}
			}
		}
		// Entries come in registry order, and the list is empty when none are selected.
		return list;
	}

	public static void updateSelection(Context context) {
		// Read once, before the lock is taken.
		boolean isAnimalsEnabled = AnimalPrefs.isAnimalsEnabled(context);
		synchronized (animalInfos) {
			int count = animalInfos.size();
			// The first half by index is never locked. With 22 entries, mid is 11, so the
			// manage entry and the first ten animals are free and the rest follow the preference.
			int mid = count / 2;
			for (int i = 0; i < count; i++) {
				AnimalInfo info = animalInfos.get(i);
				if (i < mid) {
					info.locked = false;
				} else {
					// From mid onward the flag mirrors the preference: locked when it is true,
					// unlocked when it is false.
					info.locked = isAnimalsEnabled;
				}
			}
		}
	}

}
