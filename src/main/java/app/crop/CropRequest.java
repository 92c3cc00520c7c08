package app.crop;

import android.graphics.Bitmap;

/**
 * Payload of HandlerMessages.MSG_CROP: the bitmap to crop and where the cropped bitmap goes.
 */
public class CropRequest {
    public Bitmap bitmap;
    public BitmapCallback callback;
}
