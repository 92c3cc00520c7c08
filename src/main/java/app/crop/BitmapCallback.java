package app.crop;

import android.graphics.Bitmap;

/**
 * Receives the cropped bitmap.
 */
public interface BitmapCallback {
    void bitmapReceived(Bitmap bitmap);
}
