package app.funny;

import android.graphics.Bitmap;

public class ImageItem {

    public static int STATE_NONE = 0;
    public static int STATE_SELECTED = 1;
    public static int STATE_SAVED = 2;
    public static int STATE_FAILED = 3;
    // SpawningAnimal's names: loading, decoded, uploaded (distinct from STATE_FAILED, its real failure).
    public static int STATE_LOADING = 1, STATE_LOADED = 2, STATE_READY = 4;

    public Bitmap bitmap;
    public int index;
    public int width;
    public int height;
    /**
     * States are mutable ints; new items start at STATE_NONE.
     */
    public int state = STATE_NONE;
}
