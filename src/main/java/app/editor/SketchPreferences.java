package app.editor;

import android.content.Context;
import android.graphics.Color;

import prefs.Prefs;

/**
 * Sketch prefs operation.
 */
public class SketchPreferences {

	/**
	 * Check is user enabled random color to draw
	 * @param context a context
	 * @return is random color enabled
	 */
	public static boolean isRandomColor(Context context) {
		// Random color defaults to on when the key has never been written.
		return Prefs.getBoolean(context, "sketch_random_color", true);
	}

	/**
	 * Get the selected color to draw
	 * @param context a context
	 * @return get the selected color
	 */
	public static int getPenColor(Context context) {
		// Falls back to #323232 when no color has been picked.
		return Prefs.getInt(context, "sketch_picked_color", Color.parseColor("#323232"));
	}

	/**
	 * Enable or disable random color to draw
	 * @param context a context
	 * @param enabled enable or disable
	 */
	public static void setRandomColor(Context context, boolean enabled) {
		Prefs.putBoolean(context, "sketch_random_color", enabled);
	}

	/**
	 * Set the picked color to draw
	 * @param context a context
	 * @param color the color to draw
	 */
	public static void setPenColor(Context context, int color) {
		// SketchRenderer treats a stored color of 0 as a request for random colors.
		Prefs.putInt(context, "sketch_picked_color", color);
	}
}
