package electric;

import android.content.Context;

import com.galreria.ads.AdsManager;

import app.funny.ImageUtils;
import prefs.Prefs;
import app.util.ResourceHelper;

import java.util.ArrayList;

public class ElectricSettings {

    /**
     * Marks ad results that belong to the color unlock; fixed once per process when the class
     * loads.
     */
    public static final int unlockAdId = AdsManager.nextId();

    /**
     * Index 1 and any index outside 2..8 fall back to the default color.
     */
    public static int getColor(Context context) {
        int colorId;
        int colorIndex = getColorIndex(context);
        switch (colorIndex) {
            case 2:
                colorId = 2131034225;
                break;
            case 3:
                colorId = 2131034226;
                break;
            case 4:
                colorId = 2131034227;
                break;
            case 5:
                colorId = 2131034228;
                break;
            case 6:
                colorId = 2131034229;
                break;
            case 7:
                colorId = 2131034230;
                break;
            case 8:
                colorId = 2131034231;
                break;
            default:
                colorId = 2131034224;
                break;
        }
        return ResourceHelper.getColor(colorId);
    }

    /**
     * Defaults to 1 when nothing is stored.
     */
    public static int getColorIndex(Context context) {
        return Prefs.getInt(context, "electric_color", 1);
    }

    /**
     * Display order differs from index order: 1, 7, 6, 3, 5, 2, 8, 4. The first three are never
     * locked; the other five all share the current lock state.
     */
    public static ArrayList<ColorItem> getColorItems(Context context) {
        ArrayList<ColorItem> items = new ArrayList<>();
        boolean locked = isLocked(context);
        ColorItem item = new ColorItem();
        item.iconRes = 2131165470;
        item.colorIndex = 1;
        items.add(item);

        item = new ColorItem();
        item.iconRes = 2131165477;
        item.colorIndex = 7;
        items.add(item);

        item = new ColorItem();
        item.iconRes = 2131165476;
        item.colorIndex = 6;
        items.add(item);

        item = new ColorItem();
        item.iconRes = 2131165472;
        item.colorIndex = 3;
        item.locked = locked;
        items.add(item);

        item = new ColorItem();
        item.iconRes = 2131165475;
        item.colorIndex = 5;
        item.locked = locked;
        items.add(item);

        item = new ColorItem();
        item.iconRes = 2131165471;
        item.colorIndex = 2;
        item.locked = locked;
        items.add(item);

        item = new ColorItem();
        item.iconRes = 2131165478;
        item.colorIndex = 8;
        item.locked = locked;
        items.add(item);

        item = new ColorItem();
        item.iconRes = 2131165473;
        item.colorIndex = 4;
        item.locked = locked;
        items.add(item);
        return items;
    }

    /**
     * Locked only while the stored flag is still true, its default, and ImageUtils.hasPermission()
     * returns true; either being false unlocks every color.
     */
    public static boolean isLocked(Context context) {
        return Prefs.getBoolean(context, "electric_lock", true)
                && ImageUtils.hasPermission();
    }

    public static void setColorIndex(Context context, int colorIndex) {
        Prefs.putInt(context, "electric_color", colorIndex);
    }

    public static void setLocked(Context context, boolean locked) {
        Prefs.putBoolean(context, "electric_lock", locked);
    }
}
