/*
 * Stores the fire preferences (color, type, continuous mode and lock) under fixed keys and builds
 * the color swatch list from them. The color is an int code: 4 is red and the default, 3 is blue,
 * 2 is green and 1 is purple. getFireColors turns that code into an RGB array in the 0..1 range
 * for tinting. Purple and green follow the lock state, while red and blue are always unlocked.
 */
package fire;

import android.content.Context;

import com.galreria.umeng.R;

import java.util.ArrayList;

import com.galreria.ads.AdsManager;

import app.funny.ImageUtils;
import prefs.Prefs;

public class FireSettings {
  /**
   * Channels are 0..1 fractions of 255; green's first value is 94/255, about 0.37.
   */
  public final static float[] redColors = {1f , 31f / 255f, 12f / 255f};
  public final static float[] greenColors = {94f / 255f , 1f, 12f / 255f};
  public final static float[] blueColors = {12f  / 255f, 35f / 255f, 1f};
  public final static float[] purpleColors = {198f / 255f, 12f / 255f, 1f};
  /**
   * Taken once from AdsManager.nextId() when the class loads. It serves as the ad id that an
   * unlock result must match.
   */
  public final static int fireColorsAll = AdsManager.nextId();

  public static float[] getFireColors(Context context) {
    float[] colors = redColors;
    int color = getFireColor(context);
    // Any stored code other than 1, 2 or 3, including the default 4, falls through to red.
    if (color == 3) {
      colors = blueColors;
    } else if (color == 2) {
      colors = greenColors;
    } else if (color == 1) {
      colors = purpleColors;
    }
    return colors;
  }

  /**
   * Grid order is red, blue, purple, green (each swatch shows the tint getFireColors gives its
   * type). Only purple and green follow the lock state; red and blue are always unlocked.
   */
  public static ArrayList<FireOption> buildFireOptions(Context context) {
    ArrayList<FireOption> list = new ArrayList<>();
    boolean locked = isFireLocked(context);
    FireOption option = new FireOption();
    option.iconRes = R.drawable.color_red;
    option.type = 4;
    option.locked = false;
    option.picked = false;
    list.add(option);
    option = new FireOption();
    option.iconRes = R.drawable.color_blue;
    option.type = 3;
    option.locked = false;
    option.picked = false;
    list.add(option);
    option = new FireOption();
    option.iconRes = R.drawable.color_purple;
    option.type = 1;
    option.locked = locked;
    option.picked = false;
    list.add(option);
    option = new FireOption();
    option.iconRes = R.drawable.color_green;
    option.type = 2;
    option.locked = locked;
    option.picked = false;
    list.add(option);
    return list;
  }

  public static int getFireColor(Context context) {
    return Prefs.getInt(context, "fire_color", 4);
  }

  public static int getFireType(Context context) {
    // Type defaults to 1, the first of the three type blocks.
    return Prefs.getInt(context, "fire_type", 1);
  }

  public static boolean isFireContinue(Context context) {
    return Prefs.getBoolean(context, "fire_continue");
  }

  public static boolean isFireLocked(Context context) {
    // Reads as locked only when the stored flag (default true) is set and
    // ImageUtils.hasPermission() is also true.
    return Prefs.getBoolean(context, "fire_lock", true) && ImageUtils.hasPermission();
  }

  public static void setFireContinue(Context context, boolean fire) {
    Prefs.putBoolean(context, "fire_continue", fire);
  }

  public static void setFireColor(Context context, int color) {
    Prefs.putInt(context, "fire_color", color);
  }

  /**
   * Only the success path of FireScreen's unlock writes false here.
   */
  public static void setFireLocked(Context context, boolean locked) {
    Prefs.putBoolean(context, "fire_lock", locked);
  }

  public static void setFireType(Context context, int type) {
    Prefs.putInt(context, "fire_type", type);
  }
}
