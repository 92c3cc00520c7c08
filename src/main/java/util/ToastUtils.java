/*
 * Shows short toasts from a resource id or from text, using the context that
 * ActivityStack.getContext() returns instead of one passed in.
 */
package util;

import android.widget.Toast;

import tracker.ActivityStack;

public class ToastUtils {
    public static void show(int resId) {
        Toast.makeText(ActivityStack.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(String text) {
        Toast.makeText(ActivityStack.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
