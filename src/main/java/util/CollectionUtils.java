package util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collection;

public class CollectionUtils {
    /**
     * A shallow copy of a list, so it can be walked while the original changes.
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> copyOf(Object list) {
        return new ArrayList<>((Collection<T>) list);
    }

    public static <T> ArrayList<T> snapshot(Object list) {
        return copyOf(list);
    }

    public static <T> ArrayList<T> cast(Object list) {
        return copyOf(list);
    }

    public static <T> ArrayList<T> copy(Object list) {
        return copyOf(list);
    }

    public static boolean hasAlpha(Bitmap bitmap) {
        return bitmap.hasAlpha();
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
