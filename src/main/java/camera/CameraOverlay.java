/*
 * Holds a context and an image resource id for an overlay; setting the id only stores it and
 * triggers no drawing.
 */
package camera;

import android.content.Context;

/**
 * An image laid over a preview. It only holds the image resource (set from any thread, e.g. a GL
 * thread); it is not a View and draws nothing by itself.
 */
public class CameraOverlay {
    public final Context context;
    public int imageRes;

    public CameraOverlay(Context context) {
        this.context = context;
    }

    public void setImageRes(int resId) {
        this.imageRes = resId;
    }
}
