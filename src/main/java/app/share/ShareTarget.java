/*
 * Describes one share destination: icon and label for display, the package and activity to launch,
 * and a type.
 */
package app.share;

import android.graphics.drawable.Drawable;

public class ShareTarget {

    public static final int TYPE_ALL = 1;

    // view other targets
    public static final int TYPE_VIEW_OTHER_TARGETS = 2;

    public Drawable icon;
    public String label;

    public String packageName;
    public String activityName;

    public int type = TYPE_ALL;

    public boolean isSpecialType() {
        return type == TYPE_VIEW_OTHER_TARGETS;
    }

}
