/*
 * Maps the app's permission request codes to Android permission names. The same code goes out as
 * the request code to requestPermissions, so the permission can be found again from the code when
 * the answer comes back.
 */
package permission;

import android.Manifest;
import android.os.Build;

/**
 * Request codes of the runtime permissions the app asks for; each code names its permission.
 */
public class PermissionCodes {
    public static final int PICK_PHOTO = 1;
    public static final int PICK_MUSIC = 2;
    public static final int RECORD_AUDIO = 3;
    public static final int CAMERA = 4;
    public static int nextCode = CAMERA;

    /**
     * A request code of the caller's own; such codes ask for the camera, the one permission
     * without a fixed code.
     */
    public static int nextRequestCode() {
        return nextCode++;
    }

    /**
     * Any code other than the three fixed ones maps to the camera.
     */
    public static String permissionOf(int code) {
        if (code == PICK_PHOTO) {
            // From API level 33 on, images and audio each have their own read permission; below
            // that level, both codes ask for external storage.
            return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        } else if (code == PICK_MUSIC) {
            return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
        } else if (code == RECORD_AUDIO) {
            return Manifest.permission.RECORD_AUDIO;
        }
        return Manifest.permission.CAMERA;
    }
}
