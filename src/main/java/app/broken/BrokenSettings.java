/*
 * Keeps the broken-screen choices in stored preferences and builds the list of selectable types
 * from them. getTypes fills a static cache once with five types, marking the stored type as picked
 * and types 4 and 5 as locked when isLockEnabled holds. Later calls reuse that cache until
 * clearTypes empties it, so preference changes appear only after a clear.
 */
package app.broken;

import android.content.Context;

import com.galreria.ads.AdsManager;
import com.galreria.umeng.R;

import app.funny.ImageUtils;
import prefs.Prefs;
import util.CollectionUtils;

import java.util.ArrayList;

/**
 * 破屏配置信息。
 */
public class BrokenSettings {
    /**
     * Taken once when the class loads; unlock requests carry this id and their results are matched
     * against it.
     */
    public static final int unlockAdId = AdsManager.nextId();
    public static final ArrayList<BrokenType> brokenTypes = new ArrayList<>();

    public static void clearTypes() {
        brokenTypes.clear();
    }

    public static int getBrokenType(Context context) {
        // Returns 1 when nothing is stored.
        return Prefs.getInt(context, "broken_type", 1);
    }

    public static ArrayList<BrokenType> getTypes(Context context) {
        BrokenType type;
        ArrayList<BrokenType> brokenTypes = BrokenSettings.brokenTypes;
        if (!brokenTypes.isEmpty()) {
            return CollectionUtils.copyOf(brokenTypes);
        }
        // Read only while the cache is built, so the picked and locked flags keep these values
        // until clearTypes runs.
        int selectedType = getBrokenType(context);
        boolean locked = isLockEnabled(context);
        type = new BrokenType();
        type.typeId = 1;
        type.iconRes = R.mipmap.ic_ping1;
        type.locked = false;
        type.picked = (selectedType == type.typeId);
        brokenTypes.add(type);

        type = new BrokenType();
        type.typeId = 2;
        type.iconRes = R.mipmap.ic_ping2;
        type.locked = false;
        type.picked = (selectedType == type.typeId);
        brokenTypes.add(type);

        type = new BrokenType();
        type.typeId = 3;
        type.iconRes = R.mipmap.ic_ping3;
        type.locked = false;
        type.picked = (selectedType == type.typeId);
        brokenTypes.add(type);

        type = new BrokenType();
        type.typeId = 4;
        type.iconRes = R.mipmap.ic_ping4;
        // Only types 4 and 5 can be locked; types 1 to 3 are always free.
        type.locked = locked;
        type.picked = (selectedType == type.typeId);
        brokenTypes.add(type);

        type = new BrokenType();
        type.typeId = 5;
        type.iconRes = R.mipmap.ic_ping5;
        type.locked = locked;
        type.picked = (selectedType == type.typeId);
        brokenTypes.add(type);

        return CollectionUtils.copyOf(brokenTypes);
    }

    public static boolean isLockEnabled(Context context) {
        // Types are locked only while both the stored flag, true by default, and
        // ImageUtils.hasPermission() hold; storing false through setLockEnabled unlocks them
        // whatever the permission.
        return Prefs.getBoolean(context, "broken_lock", true) && ImageUtils.hasPermission();
    }

    /**
     * 判断当前破屏类型是否为类型1。
     */
    public static boolean isLocked(Context context) {
        return getBrokenType(context) == 1;
    }

    public static void setLockEnabled(Context context, boolean lockEnabled) {
        Prefs.putBoolean(context, "broken_lock", lockEnabled);
    }

    public static void setBrokenType(Context context, int type) {
        Prefs.putInt(context, "broken_type", type);
    }
}
