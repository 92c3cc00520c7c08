package util;

import android.graphics.Bitmap;

import app.util.ResourceHelper;

/**
 * Bitmaps of drawable resources, decoded with the application context (ResourceHelper.init).
 */
public class BitmapResource {

    /** The bitmap of a bitmap drawable; null for id 0 or a drawable that is not a bitmap. */
    public static Bitmap get(int resId) {
        return ResourceHelper.getBitmap(resId);
    }
}
