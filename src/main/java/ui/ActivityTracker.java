/*
 * Activities report themselves through setCurrent and clearCurrent. getRootContainer builds a
 * WindowStack for the current activity and installs it as that activity's content, and
 * clearCurrent drops that stack when its activity goes.
 */
package ui;

import android.app.Activity;
import android.content.Intent;

import tracker.ActivityStack;

/**
 * The current activity, whether the app is in the foreground, and the window stack that is the
 * launcher activity's root container.
 */
public class ActivityTracker {
    public static Activity current;
    public static WindowStack windowStack;
    public static boolean foreground;
    public static boolean overlayShowing;

    public static void setCurrent(Activity activity) {
        current = activity;
    }

    public static void clearCurrent(Activity activity) {
        // Compares the activity itself, so a late clear from an old activity leaves a newer
        // current activity and its stack alone.
        if (windowStack != null && windowStack.getContext() == activity) {
            windowStack = null;
        }
        if (current == activity) {
            current = null;
        }
    }

    public static void checkIntent(Intent intent) {
    }

    public static void setForeground(boolean value) {
        foreground = value;
    }

    public static boolean isForeground() {
        return foreground;
    }

    public static void setOverlayShowing(boolean value) {
        overlayShowing = value;
    }

    public static WindowStack getWindowStack() {
        return windowStack;
    }

    /**
     * The current activity's window stack, made its content view the first time it is asked for.
     */
    public static WindowStack getRootContainer() {
        // A new stack is made when there is none or the one held belongs to another activity. With
        // no current activity, the held stack, which may be null, comes back unchanged.
        if (current != null && (windowStack == null || windowStack.getContext() != current)) {
            windowStack = new WindowStack(current);
            current.setContentView(windowStack);
        }
        return windowStack;
    }

    /**
     * Finishes every tracked activity, so that a prank started next shows over what lies behind
     * the app.
     */
    public static void closeAll() {
        // Walks a copy, since each finished activity may pop itself from the stack.
        for (Activity activity : ActivityStack.activities()) {
            activity.finish();
        }
    }
}
