/*
 * Stores the electric color choice and lock state in Prefs and builds the palette the page shows.
 * The color index is kept under "electric_color" (default 1) and mapped to one of eight color
 * resources. The palette lists eight tiles in a fixed display order whose color indexes are not
 * sequential, and the last five take the current lock state. That state is true only when the
 * stored "electric_lock" flag (default true) is set and ImageUtils.hasPermission returns true.
 */
package electric;

import android.content.Context;

import com.galreria.ads.AdsManager;
import com.galreria.umeng.R;

import app.funny.ImageUtils;
import prefs.Prefs;
import app.util.ResourceHelper;

import java.util.ArrayList;

public class ElectricSettings {

    /**
     * Allocated once when the class loads; ElectricPage uses it both to request the unlock ad and
     * to match results.
     */
    public static final int unlockAdId = AdsManager.nextId();

    public static int getColor(Context context) {
        int colorId;
        int colorIndex = getColorIndex(context);
        switch (colorIndex) {
            case 2:
                colorId = R.color.electric_color_2;
                break;
            case 3:
                colorId = R.color.electric_color_3;
                break;
            case 4:
                colorId = R.color.electric_color_4;
                break;
            case 5:
                colorId = R.color.electric_color_5;
                break;
            case 6:
                colorId = R.color.electric_color_6;
                break;
            case 7:
                colorId = R.color.electric_color_7;
                break;
            case 8:
                colorId = R.color.electric_color_8;
                break;
            // Index 1 and any value outside 2 to 8, e.g. 0 or 9, map to electric_color_1.
            default:
                colorId = R.color.electric_color_1;
                break;
        }
        return ResourceHelper.getColor(colorId);
    }

    public static int getColorIndex(Context context) {
        return Prefs.getInt(context, "electric_color", 1);
    }

    public static ArrayList<ColorItem> getColorItems(Context context) {
        ArrayList<ColorItem> items = new ArrayList<>();
        // Read once, so all five lockable tiles share the same flag.
        boolean locked = isLocked(context);
        ColorItem item = new ColorItem();
        item.iconRes = R.drawable.electric_icon_1;
        item.colorIndex = 1;
        items.add(item);

        // Display position and color index differ: the second tile shows icon 2 but selects color
        // index 7.
        item = new ColorItem();
        item.iconRes = R.drawable.electric_icon_2;
        item.colorIndex = 7;
        items.add(item);

        item = new ColorItem();
        item.iconRes = R.drawable.electric_icon_3;
        item.colorIndex = 6;
        items.add(item);

        item = new ColorItem();
        item.iconRes = R.drawable.electric_icon_4;
        item.colorIndex = 3;
        item.locked = locked;
        items.add(item);

        item = new ColorItem();
        item.iconRes = R.drawable.electric_icon_5;
        item.colorIndex = 5;
        item.locked = locked;
        items.add(item);

        item = new ColorItem();
        item.iconRes = R.drawable.electric_icon_6;
        item.colorIndex = 2;
        item.locked = locked;
        items.add(item);

        item = new ColorItem();
        item.iconRes = R.drawable.electric_icon_7;
        item.colorIndex = 8;
        item.locked = locked;
        items.add(item);

        item = new ColorItem();
        item.iconRes = R.drawable.electric_icon_8;
        item.colorIndex = 4;
        item.locked = locked;
        items.add(item);
        return items;
    }

    public static boolean isLocked(Context context) {
        // When the permission check returns false, the palette is fully unlocked whatever the
        // stored flag says.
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
