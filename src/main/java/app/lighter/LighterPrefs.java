/*
 * Builds the eight lighter descriptions from drawables looked up by name, and keeps the chosen
 * type and the lock flag in Prefs under lighter_type and lighter_lock.
 */
package app.lighter;

import android.content.Context;
import android.content.res.Resources;

import app.funny.ImageUtils;

import com.galreria.ads.AdsManager;

import prefs.Prefs;

import java.util.ArrayList;

public class LighterPrefs {

   /**
    * The type dialog compares AdResult.adId against this value to pick out unlock results meant
    * for lighters.
    */
   public static final int APP_KEY = AdsManager.nextId();

   public static ArrayList<LighterInfo> loadLighters(Context context) {
      ArrayList<LighterInfo> items = new ArrayList<>();
      String packageName = context.getPackageName();
      Resources resources = context.getResources();
      for (int ix = 1; ix <= 8; ++ix) {
         final LighterInfo item = new LighterInfo();
         item.index = ix;
         // getIdentifier returns 0 when no drawable has that name, so a missing asset leaves the
         // field 0 instead of failing.
         item.bodyRes = resources.getIdentifier("lighter_body_" + ix, "drawable", packageName);
         item.headRes = resources.getIdentifier("lighter_head_" + ix, "drawable", packageName);
         item.skinRes = resources.getIdentifier("lighter_skin_" + ix, "drawable", packageName);
         items.add(item);
      }
      return items;
   }

   public static int getType(Context context) {
      return Prefs.getInt(context, "lighter_type", 1);
   }

   public static boolean isLocked(Context context) {
      // The lighters count as locked only when the stored flag, which defaults to true, is set and
      // hasPermission() is also true.
      return Prefs.getBoolean(context, "lighter_lock", true) && ImageUtils.hasPermission();
   }

   public static void setLocked(Context context, boolean lock) {
      Prefs.putBoolean(context, "lighter_lock", lock);
   }

   public static void setType(Context context, int type) {
      Prefs.putInt(context, "lighter_type", type);
   }
}
