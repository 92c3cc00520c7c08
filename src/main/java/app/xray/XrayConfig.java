/*
 * Scan-type settings kept in Prefs (the selected type id and a lock flag), plus the fixed catalog
 * of scan types and the ad placement id used to unlock them. XrayTypeDialog reads all of these
 * when it builds its grid.
 */
package app.xray;

import android.content.Context;
import android.graphics.Color;

import com.galreria.ads.AdIds;
import com.galreria.umeng.R;

import prefs.Prefs;

import java.util.ArrayList;

import app.funny.ImageUtils;

public class XrayConfig {
    /**
     * This is set once when the class loads; XrayTypeDialog ignores unlock results carrying any
     * other ad id.
     */
    public static final int adPlacementId = AdIds.nextId();

    public static int getSavedType(Context context) {
        // default type is 1
        return Prefs.getInt(context, "xray_type", 1);
    }

    public static void saveType(Context context, int value) {
        Prefs.putInt(context, "xray_type", value);
    }

    public static boolean isLocked(Context context) {
        // Types count as locked only while the stored flag (true by default) is set and
        // ImageUtils.hasPermission() also returns true; otherwise every type is unlocked.
        return Prefs.getBoolean(context, "xray_lock", true) && ImageUtils.hasPermission();
    }

    /**
     * Only the stored flag changes; isLocked still depends on hasPermission as well.
     */
    public static void setLocked(Context context, boolean lock) {
        Prefs.putBoolean(context, "xray_lock", lock);
    }

    /**
     * Each call builds six fresh objects, ids 1 to 6 in list order, so callers can set selected
     * and locked without touching another caller's list. The dialog locks types by list position,
     * so this order matters.
     */
    public static ArrayList<XrayType> buildTypes() {
        ArrayList<XrayType> types = new ArrayList<>();
        XrayType type = new XrayType();
        type.color = Color.parseColor("#030504");
        type.id = 1;
        type.iconRes = R.drawable.radioactive_icon;
        type.thumbRes = R.drawable.radioactive_thumb;
        type.nameRes = R.string.object_radioactive;
        types.add(type);

        type = new XrayType();
        type.color = Color.parseColor("#000000");
        type.id = 2;
        type.iconRes = R.drawable.underwear_icon;
        type.thumbRes = R.drawable.underwear_thumb;
        type.nameRes = R.string.object_underwear;
        types.add(type);

        type = new XrayType();
        type.color = Color.parseColor("#020202");
        type.id = 3;
        type.iconRes = R.drawable.star_icon;
        type.thumbRes = R.drawable.star_thumb;
        type.nameRes = R.string.object_star;
        types.add(type);

        type = new XrayType();
        type.color = Color.parseColor("#09131b");
        type.id = 4;
        type.iconRes = R.drawable.magnetic_icon;
        type.thumbRes = R.drawable.magnetic_thumb;
        type.nameRes = R.string.object_magnetic;
        types.add(type);

        type = new XrayType();
        type.color = Color.parseColor("#242424");
        type.id = 5;
        type.iconRes = R.drawable.sound_icon;
        type.thumbRes = R.drawable.sound_thumb;
        type.nameRes = R.string.object_sound;
        types.add(type);

        type = new XrayType();
        type.color = Color.parseColor("#020202");
        type.id = 6;
        type.iconRes = R.drawable.sample_icon;
        type.thumbRes = R.drawable.sample_thumb;
        type.nameRes = R.string.object_sample;
        types.add(type);

        return types;
    }
}
