/*
 * Writes a Bitmap to storage and, for gallery saves, registers it with the system media store.
 * saveImage fills in missing request fields, then sends gallery saves to saveToGallery and all
 * others to saveToFile. Both paths end in writeBitmap or a MediaStore stream, and compressTo does
 * the encoding. Bitmaps with alpha are stored as PNG and others as JPEG at quality 100, and
 * default names get the matching suffix. Results come back as a StoreInfo with a path and a Uri,
 * or as null on failure.
 */
package app.image.save;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.galreria.provider.GalreriaProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import tracker.ActivityStack;

import util.CollectionUtils;
import util.StringUtils;
import util.ThreadUtils;

import files.FileUtils;

import app.util.StoragePaths;

public class ImageSaver {

    /**
     * GALLERY maps to the camera directory and TEMP to the temp directory; NORMAL and null both
     * fall through to the image directory.
     */
    public static String directoryFor(SaveLocation location) {
        if (location == SaveLocation.GALLERY) {
            return StoragePaths.getCameraDir();
        } else if (location == SaveLocation.TEMP) {
            return StoragePaths.getTempDir();
        }

        return StoragePaths.getImageDir();
    }

    /**
     * Names have one-second resolution, so two unnamed saves in the same second get the same name,
     * and writeBitmap then replaces the earlier file.
     */
    @SuppressLint("SimpleDateFormat")
    public static String timestampName() {
        return new SimpleDateFormat("yyyy_MM_dd_HHmmss").format(new Date());
    }

    /** 在android系统相册中插入图像记录 */
    public static Uri insertImageRecord(String path, long timestamp) {
        // DATE_TAKEN takes milliseconds while DATE_ADDED and DATE_MODIFIED take seconds, so a
        // timestamp of 12,345 ms is stored as 12 in the latter two.
        long seconds = timestamp / 1000;
        String name = FileUtils.sanitizeName(path);

        ContentValues vals = new ContentValues();
        vals.put(MediaStore.MediaColumns.TITLE, name);
        vals.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // Only a lowercase .png suffix yields image/png; every other path is labelled image/jpeg.
        vals.put(MediaStore.MediaColumns.MIME_TYPE, path.endsWith(".png") ? "image/png" : "image/jpeg");
        vals.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timestamp);
        vals.put(MediaStore.MediaColumns.DATE_ADDED, seconds);
        vals.put(MediaStore.MediaColumns.DATE_MODIFIED, seconds);

        // From Android Q the store places the file under DCIM/Camera itself; earlier versions
        // record the path of a file that must already have been written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vals.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera");
        } else {
            vals.put(MediaStore.Images.ImageColumns.DATA, path);
        }

        // Any Throwable from getting the resolver or inserting returns null instead of
        // propagating.
        try {
            Context context = ActivityStack.getContext();
            ContentResolver resolver = context.getContentResolver();
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, vals);
        } catch (Throwable e) {
            return null;
        }
    }

    public static void broadcastScanFile(String path) {
        Uri uri = Uri.fromFile(new File(path));
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        try {
            ActivityStack.getContext().sendBroadcast(scanFileIntent);
        } catch (Exception e) {
            //ignore
        }
    }

    public static void scanFile(String path) {
        scanFileDelayed(path, 0);
    }

    public static void scanFileDelayed(String path, int delay) {
        // The broadcast always runs on the main thread; a delay of 0 still posts it rather than
        // running it inline.
        ThreadUtils.postDelayed(ThreadUtils.MAIN, () -> broadcastScanFile(path), delay);
    }

    /**
     * 保存图片到系统相册
     * @param bitmap 指定保存的 bitmap
     * @param fileName 文件名字，可为空，系统自动命名
     * @param timestamp 时间戳，可不填
     */
    public static StoreInfo saveToGallery(Bitmap bitmap, String fileName, long timestamp) {
        Context context = ActivityStack.getContext();

        // A non-positive timestamp means the current time.
        if (timestamp <= 0) {
            timestamp = System.currentTimeMillis();
        }

        if (StringUtils.isEmpty(fileName)) {
            String name = timestampName();
            boolean hasAlpha = CollectionUtils.hasAlpha(bitmap);
            fileName = name + (hasAlpha ? ".png" : ".jpg");
        }

        String directory = StoragePaths.getCameraDir();
        String storePath = directory + fileName;

        StoreInfo storeInfo = null;
        // Before Q the file is written first and then registered. A failed write returns null,
        // while a failed insert still returns the result with a null uri.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            storeInfo = writeBitmap(bitmap, storePath, false);
            if (storeInfo != null) {
                storeInfo.uri = insertImageRecord(storePath, timestamp);
            } else {
                return null;
            }
        } else {
            // From Q the record is inserted first and the bitmap is streamed into its Uri. A null
            // Uri returns null, and a failed or throwing compress leaves storeInfo null.
            Uri uri = insertImageRecord(storePath, timestamp);
            if (uri == null) {
                return null;
            }
            try {
                if (compressTo(bitmap, context.getContentResolver().openOutputStream(uri))) {
                    storeInfo = new StoreInfo();
                    storeInfo.path = storePath;
                    storeInfo.uri = uri;
                }
            } catch (Throwable ignored) {
            }
        }

        // Reached on both branches, including when the Q-branch compress failed and null is
        // returned.
        scanFile(storePath);

        return storeInfo;
    }

    /**
     * 保存图像到指定位置
     * @param bitmap bitmap
     * @param saveRequest 保存请求
     * @return 保存结果
     */
    public static StoreInfo saveImage(Bitmap bitmap, SaveRequest saveRequest) {
        if (bitmap == null || saveRequest == null) {
            return null;
        }

        // Defaults are written back into saveRequest, so the caller afterwards sees the chosen
        // timestamp, file name and directory.
        if (saveRequest.timestamp <= 0) {
            saveRequest.timestamp = System.currentTimeMillis();
        }

        if (StringUtils.isEmpty(saveRequest.fileName)) {
            boolean hasAlpha = CollectionUtils.hasAlpha(bitmap);
            String timestamp = timestampName();
            saveRequest.fileName = timestamp + (hasAlpha ? ".png" : ".jpg");
        }

        // An explicit directory overrides the location default. A GALLERY request still goes to
        // saveToGallery below, which always uses the camera directory.
        if (StringUtils.isEmpty(saveRequest.directory)) {
            saveRequest.directory = directoryFor(saveRequest.location);
        }

        saveRequest.directory = StoragePaths.addTrailingSeparator(saveRequest.directory);
        // No folder while external storage is unavailable, so there is nowhere to save.
        if (saveRequest.directory == null) {
            return null;
        }
        String storePath = saveRequest.directory + saveRequest.fileName;

        if (saveRequest.location == SaveLocation.GALLERY) {
            return saveToGallery(bitmap, saveRequest.fileName, saveRequest.timestamp);
        } else {
            // Only a TEMP request with deleteAfterSave calls FileUtils.delete on the directory,
            // and it does so before the new file is written.
            if (saveRequest.location == SaveLocation.TEMP && saveRequest.deleteAfterSave) {
                //删除以前的旧图片
                FileUtils.delete(saveRequest.directory, false);
            }
        }

        return saveToFile(bitmap, storePath);
    }

    public static StoreInfo saveToFile(Bitmap bitmap, String path) {
        // Non-gallery saves also ask for a FileProvider content Uri alongside the path.
        return writeBitmap(bitmap, path,true);
    }

    public static StoreInfo writeBitmap(Bitmap bitmap, String path, boolean queryFileProvider) {
        boolean saved = false;
        StoreInfo storeInfo = null;
        try {
            File file = new File(path);

            File parent = file.getParentFile();
            // The result of mkdirs is not checked. If the directory is still missing, the
            // FileOutputStream below throws and null is returned.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }

            // An existing file at the path is removed so the new image replaces it.
            if (file.exists()) {
                file.delete();
            }

            // compressTo closes the stream.
            OutputStream outputStream = new FileOutputStream(file);

            saved = compressTo(bitmap, outputStream);
        } catch (Throwable ignored) {
        }

        // Only a successful compress yields a result. If the FileProvider lookup throws, the uri
        // stays null but the path is still returned.
        if (saved) {
            storeInfo = new StoreInfo();
            storeInfo.path = path;

            if (queryFileProvider) {
                Context context = ActivityStack.getContext();
                try {
                    File file = new File(path);
                    String authority = GalreriaProvider.getAuthority(context);
                    storeInfo.uri = FileProvider.getUriForFile(context, authority, file);
                } catch (Throwable ignored) {
                }
            }
        }

        return storeInfo;
    }

    /**
     * The stream is closed on success and on failure alike, so callers pass ownership of it here.
     */
    public static boolean compressTo(Bitmap bitmap, OutputStream outputStream) {
        boolean ok = false;
        try {
            boolean hasAlpha = CollectionUtils.hasAlpha(bitmap);
            CompressFormat format = hasAlpha ? CompressFormat.PNG : CompressFormat.JPEG;
            if (bitmap.compress(format, 100, outputStream)) {
                outputStream.flush();
                outputStream.close();
                ok = true;
            }
        } catch (Throwable ignored) {}
        if (!ok) {
            try {
                outputStream.close();
            } catch (Throwable ignored) {}
        }

        return ok;
    }
}
