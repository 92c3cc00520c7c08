/*
 * Activities push and pop themselves. getActivity returns the last one pushed, and getContext is
 * null until init.
 */
package tracker;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * The stack of live activities and the application context.
 */
public class ActivityStack {
    public static Context appContext;
    public static final ArrayList<Activity> stack = new ArrayList<>();

    public static void init(Context context) {
        appContext = context;
    }

    public static void push(Activity activity) {
        stack.add(activity);
    }

    /**
     * Removes the first matching entry; popping an activity that was never pushed does nothing.
     */
    public static void pop(Activity activity) {
        stack.remove(activity);
    }

    public static ArrayList<Activity> activities() {
        // Returns a copy, so callers may finish activities, which pop themselves, while walking
        // it.
        return new ArrayList<>(stack);
    }

    public static Activity getActivity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public static Context getContext() {
        return appContext;
    }
}
