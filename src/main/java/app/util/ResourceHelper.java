/*
 * Resolves colors, drawables, strings and dimensions through one stored application context, and
 * builds colored selectors that switch on the pressed, checked and selected states. init must run
 * first, and it keeps the application context of whatever context it is given. Resource id 0 means
 * "no resource", so lookups return 0 or null without touching Resources. The FromRes variants
 * resolve ids first, then pass the values to the value-based builders.
 */
package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;

public class ResourceHelper {

    /**
     * Set by init and read by every lookup and by bitmapToDrawable. The four builders that take
     * values never touch it.
     */
    public static Context appContext;

    public static BitmapDrawable bitmapToDrawable(Bitmap bitmap) {
        return new BitmapDrawable(appContext.getResources(), bitmap);
    }

    /**
     * Both arguments are color resource ids, not color values. They are resolved through
     * getColor.
     */
    public static StateListDrawable createColorSelectorFromRes(int normalColorRes, int pressColorRes) {
        return createColorSelector(getColor(normalColorRes), getColor(pressColorRes));
    }

    /**
     * StateListDrawable takes the first added state set that the view matches, so the empty set
     * goes last as the catch-all. For example, a view that is both checked and pressed hits the
     * pressed entry first; both give pressColor.
     */
    public static StateListDrawable createColorSelector(int normalColor, int pressColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressColor));
        drawable.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(pressColor));
        drawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(pressColor));
        drawable.addState(new int[]{}, new ColorDrawable(normalColor));
        return drawable;
    }

    public static ColorStateList createColorStateListFromRes(int normalColorRes, int pressColorRes) {
        return createColorStateList(getColor(normalColorRes), getColor(pressColorRes));
    }

    public static ColorStateList createColorStateList(int normalColor, int pressColor) {
        // Rows pair with colors by index, and the first matching row wins, so the empty row must
        // stay last or it would shadow the others.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_checked},
                new int[]{android.R.attr.state_selected},
                new int[]{},
        };

        int[] colors = new int[]{pressColor, pressColor, pressColor, normalColor};
        return new ColorStateList(states, colors);
    }

    /**
     * A single GradientDrawable filled with a ColorStateList keeps the rounded corners in every
     * state. The radius is passed to setCornerRadius in pixels.
     */
    public static Drawable createRoundedDrawable(int normalColor, int pressColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);

        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_checked},
                new int[]{android.R.attr.state_selected},
                new int[]{},
        };

        int[] colors = new int[]{pressColor, pressColor, pressColor, normalColor};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        drawable.setColor(colorStateList);
        return drawable;
    }

    public static StateListDrawable createDrawableSelectorFromRes(int normalRes, int pressRes) {
        return createDrawableSelector(getDrawable(normalRes), getDrawable(pressRes));
    }

    /**
     * Uses the same state order as createColorSelector, and the one press drawable is registered
     * for three states.
     */
    public static StateListDrawable createDrawableSelector(Drawable normalDrawable, Drawable pressDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, pressDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }

    /**
     * Returns null for id 0 and for any drawable that is not a BitmapDrawable, such as a shape
     * drawable.
     */
    public static Bitmap getBitmap(@DrawableRes int resId) {
        if (resId == 0) {
            return null;
        }
        Drawable drawable = AppCompatResources.getDrawable(appContext, resId);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    public static int getColor(@ColorRes int resId) {
        if (resId == 0) {
            return 0;
        }
        // A null theme resolves the color without theme attributes.
        return appContext.getResources().getColor(resId, null);
    }

    public static ColorStateList getColorStateList(@ColorRes int resId) {
        if (resId == 0) {
            return null;
        }
        return AppCompatResources.getColorStateList(appContext, resId);
    }

    public static int getDimensionPixelSize(@DimenRes int resId) {
        if (resId == 0) {
            return 0;
        }
        return appContext.getResources().getDimensionPixelSize(resId);
    }

    public static Drawable getDrawable(@DrawableRes int resId) {
        if (resId == 0) {
            return null;
        }
        return AppCompatResources.getDrawable(appContext, resId);
    }

    public static String getString(int resId) {
        if (resId == 0) {
            return null;
        }
        return appContext.getResources().getString(resId);
    }

    public static String getFormattedString(int resId, Object... args) {
        if (resId == 0) {
            return null;
        }
        // The args fill the string's format specifiers as in String.format.
        return appContext.getResources().getString(resId, args);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
