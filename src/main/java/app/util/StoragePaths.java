/*
 * Builds app storage paths under the app-specific external files directory, each ending with a
 * separator. The paths are computed lazily and cached in static fields, so init must supply a
 * context before getRootDir first runs.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StoragePaths {

    public static Context appContext;

    public static String rootDir;
    public static String imageDir;
    public static String tempDir;
    public static String musicDir;

    /**
     * For example, "/a/b" becomes "/a/b/", "/a/b/" is returned unchanged and null stays null.
     */
    public static String addTrailingSeparator(String path) {
        if (path == null) {
            return null;
        }
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        return path;
    }

    public static String getCameraDir() {
        // Joins the public DCIM folder with "Camera/". It is rebuilt on each call and does not use
        // the stored context.
        return addTrailingSeparator(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()) + "Camera/";
    }

    public static String getRootDir() {
        if (rootDir == null) {
            // getExternalFilesDir returns null when shared storage is unavailable. rootDir then
            // stays null, so the next call tries again.
            File file = appContext.getExternalFilesDir(null);
            if (file != null) {
                rootDir = file.getAbsolutePath();
                rootDir = addTrailingSeparator(rootDir);
            }
        }
        return rootDir;
    }

    /**
     * Like the folders below, null while getRootDir is null, and looked up again on the next call.
     */
    public static String getImageDir() {
        if (imageDir == null && getRootDir() != null) {
            imageDir = getRootDir() + "images/";
        }
        return imageDir;
    }

    public static String getTempDir() {
        if (tempDir == null && getImageDir() != null) {
            // Nests under the images folder, so it stays null whenever that folder is null.
            tempDir = getImageDir() + ".temp/";
        }
        return tempDir;
    }

    public static String getMusicDir() {
        if (musicDir == null && getRootDir() != null) {
            musicDir = getRootDir() + "music/";
        }
        return musicDir;
    }

    public static void init(Context context) {
        appContext = context;
    }
}
