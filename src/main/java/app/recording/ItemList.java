/*
 * Builds a static catalogue of voice-effect entries once and maintains their locked flags. The
 * percent helpers map each raw effect parameter linearly onto 0 to 100, so every entry stores its
 * defaults in one unit. getItems fills the shared list only while it is empty. It then always
 * reapplies locks through updateVoiceLocks, whose result depends on list position. clearLocks
 * unlocks everything until the next update.
 */
package app.recording;

import android.content.Context;

import com.galreria.umeng.R;

import java.util.ArrayList;

public class ItemList {

	/**
	 * Shared by all callers. getItems hands out this same instance, so edits made by one caller
	 * are seen by all.
	 */
	public static final ArrayList<ListItem> items = new ArrayList<>();
	
	/**
	 * Maps 10..100 onto 0..100, with integer division truncating. For example, 90 gives 80*100/90
	 * = 88. Inputs outside the range yield negative or over-100 values.
	 */
	public static int volumeToPercent(int volume) {
		return (volume - 10) * 100 / 90;
	}

	/**
	 * Maps 600..2200 onto 0..100. For example, 1400 gives 800*100/1600 = 50.
	 */
	public static int speedToPercent(int speed) {
		return (speed - 600) * 100 / 1600;
	}
	
	/**
	 * Uses the same 10..100 scale as volume. For example, 20 gives 1000/90 = 11.
	 */
	public static int brightnessToPercent(int brightness) {
		return (brightness - 10) * 100 / 90;
	}
	
	/**
	 * Maps 10..1000 onto 0..100. For example, 300 gives 29000/990 = 29, and 10 gives 0.
	 */
	public static int pitchToPercent(int pitch) {
		return (pitch - 10) * 100 / 990;
	}
	
	/**
	 * Maps 1..20 onto 0..100, and the cast truncates toward zero. For example, 16 gives 1500/19 =
	 * 78.9, which is stored as 78.
	 */
	public static int gainToPercent(float gain) {
		return (int) ((gain - 1.0f) * 100.0f / 19.0f);
	}
	
	/**
	 * Maps 0.3..2.0 onto 0..100. For example, 1.0 gives 70/1.7 = 41.2, which is stored as 41.
	 */
	public static int tempoToPercent(float tempo) {
		return (int) ((tempo - 0.3f) * 100.0f / 1.7f);
	}
	
	/**
	 * Maps 0.5..2.0 onto 0..100. For example, 2 gives exactly 100, and 1.6 gives 73.
	 */
	public static int rateToPercent(float rate) {
		return (int) ((rate - 0.5f) * 100.0f / 1.5f);
	}

	public static ArrayList<ListItem> getItems(Context context) {
		if (items.isEmpty()) {
			// Entry position matters, not id. updateVoiceLocks locks by index, so with these 14
			// entries the eighth onward (robot through tel) follow the lock. Toggleable and
			// switchable entries keep their defaults in valueA and valueB. The adjustable and
			// seekable ones use valueC and valueD.
			ListItem item = new ListItem();
			item.id = 0;
			item.titleRes = R.string.voice_effect_none;
			item.iconRes = R.drawable.voice_effect_none_icon;
			items.add(item);

			item = new ListItem();
			item.id = 6;
			item.titleRes = R.string.voice_effect_lolita;
			item.iconRes = R.drawable.voice_effect_lolita_icon;
			item.valueA = tempoToPercent(1.1f);
			item.valueB = rateToPercent(2);
			item.toggleable = true;
			item.switchable = true;
			items.add(item);
			
			item = new ListItem();
			item.id = 7;
			item.titleRes = R.string.voice_effect_man;
			item.iconRes = R.drawable.voice_effect_man_icon;
			item.valueA = tempoToPercent(1);
			item.valueB = rateToPercent(0.8f);
			item.toggleable = true;
			item.switchable = true;
			items.add(item);
			
			item = new ListItem();
			item.id = 13;
			item.titleRes = R.string.voice_effect_woman;
			item.iconRes = R.drawable.voice_effect_woman_icon;
			item.valueA = tempoToPercent(1);
			item.valueB = rateToPercent(1.6f);
			item.toggleable = true;
			item.switchable = true;
			items.add(item);

			item = new ListItem();
			item.id = 2;
			item.titleRes = R.string.voice_effect_child;
			item.iconRes = R.drawable.voice_effect_child_icon;
			item.valueA = tempoToPercent(1.1f);
			item.valueB = rateToPercent(1.2f);
			item.toggleable = true;
			item.switchable = true;
			items.add(item);
			
			item = new ListItem();
			item.id = 9;
			item.titleRes = R.string.voice_effect_old_man;
			item.iconRes = R.drawable.voice_effect_old_man_icon;
			item.valueA = tempoToPercent(0.8f);
			item.valueB = rateToPercent(0.8f);
			item.toggleable = true;
			item.switchable = true;
			items.add(item);
			
			item = new ListItem();
			item.id = 3;
			item.titleRes = R.string.voice_effect_echo;
			item.iconRes = R.drawable.voice_effect_echo_icon;
			item.valueC = pitchToPercent(300);
			item.valueD = brightnessToPercent(20);
			item.adjustable = true;
			item.seekable = true;
			items.add(item);

			item = new ListItem();
			item.id = 10;
			item.titleRes = R.string.voice_effect_robot;
			item.iconRes = R.drawable.voice_effect_robot_icon;
			item.valueD = brightnessToPercent(90);
			item.valueC = pitchToPercent(10);
			item.adjustable = true;
			item.seekable = true;
			items.add(item);

			item = new ListItem();
			item.id = 11;
			item.titleRes = R.string.voice_effect_sloth;
			item.iconRes = R.drawable.voice_effect_sloth_icon;
			item.valueA = tempoToPercent(0.5f);
			item.valueB = rateToPercent(2);
			item.toggleable = true;
			item.switchable = true;
			items.add(item);

			item = new ListItem();
			item.id = 8;
			item.titleRes = R.string.voice_effect_minions;
			item.iconRes = R.drawable.voice_effect_minions_icon;
			item.valueA = tempoToPercent(2);
			item.valueB = rateToPercent(2);
			item.toggleable = true;
			item.switchable = true;
			items.add(item);
			
			item = new ListItem();
			item.id = 4;
			item.titleRes = R.string.voice_effect_horrible;
			item.iconRes = R.drawable.voice_effect_horrible_icon;
			item.valueB = rateToPercent(0.5f);
			item.valueA = tempoToPercent(1.0f);
			item.toggleable = true;
			item.switchable = true;
			items.add(item);

			item = new ListItem();
			item.id = 5;
			item.titleRes = R.string.voice_effect_joke;
			item.iconRes = R.drawable.voice_effect_joke_icon;
			// Unlike the tempo/rate entries, this one stores volume 90 in valueB as 88 and gain
			// 3.75 in valueA as 14.
			item.valueB = volumeToPercent(90);
			item.valueA = gainToPercent(3.75f);
			item.toggleable = true;
			item.switchable = true;
			items.add(item);
			
			item = new ListItem();
			item.id = 1;
			item.titleRes = R.string.voice_effect_alien;
			item.iconRes = R.drawable.voice_effect_alien_icon;
			item.valueB = volumeToPercent(88);
			item.valueA = gainToPercent(16.0f);
			item.toggleable = true;
			item.switchable = true;
			items.add(item);
			
			item = new ListItem();
			item.id = 12;
			item.titleRes = R.string.voice_effect_tel;
			item.iconRes = R.drawable.voice_effect_tel_icon;
			item.valueB = speedToPercent(1400);
			item.valueA = tempoToPercent(1.0f);
			item.toggleable = true;
			item.switchable = true;
			items.add(item);
		}
		// update voice lock state
		updateVoiceLocks(context);
		// Locks are recomputed on every call, so a changed voice_lock preference shows up the next
		// time the list is fetched.
		return items;
	}

	public static void updateVoiceLocks(Context context) {
		int size = items.size();
		// Integer halving puts the middle entry of an odd-sized list in the lockable half. For
		// example, 14 gives 7, so indices 7..13 follow the lock, while a size of 5 would give 2,
		// making indices 2..4 lockable.
		int half = size/2;
		// whether voice lock is enabled
		boolean lock = RecordingManager.isVoiceLockEnabled(context);
		for (int i = 0; i < size; i++) {
			ListItem item = items.get(i);
			// only the last half of the items can be locked
			if (i >= half) {
				item.locked = lock;
			} else {
				item.locked = false;
			}
		}
	}

	/**
	 * Unlocks every entry regardless of the preference. The next getItems or updateVoiceLocks call
	 * can lock them again.
	 */
	public static void clearLocks() {
		for (ListItem item : items) {
			item.locked = false;
		}
	}
}
