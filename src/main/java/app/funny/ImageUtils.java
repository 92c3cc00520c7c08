/*
 * Helpers behind the main feature screens: reading asset bytes and bitmaps with optional
 * decryption, reading a video's duration, and saving, reporting and sharing bitmaps.
 * saveBitmapAsync hands ThreadUtils.execute two tasks, saveBitmap filling a shared StoreInfo and
 * then notifySaveResult toasting and passing it to the ResultCallback; shareImage turns a
 * StoreInfo into a MessageCodes.SHARE message on MessageBus. The loading and duration helpers
 * return null or 0 on the failures they catch.
 */
package app.funny;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Message;

import com.galreria.umeng.R;

import app.common.CryptoUtils;
import util.StringUtils;
import util.ThreadUtils;
import util.ToastUtils;
import app.image.save.ImageSaver;
import app.image.save.SaveLocation;
import app.image.save.SaveRequest;
import app.image.save.StoreInfo;
import app.io.IoUtil;
import app.io.StreamUtils;
import message.MessageBus;
import message.MessageCodes;
import app.review.MarketReviewManager;
import app.share.ShareBuilder;
import app.util.ResourceHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * 主功能界面图像类的业务封装:
 * - 保存图像: 保存到媒体库或临时目录.
 * - 分享图像: 保存成功后, 可以分享图像.
 */
public class ImageUtils {

    /**
     * Yields null when opening or reading the asset throws IOException; bytes that are read are
     * always decrypted with CryptoUtils.getKey() before being returned.
     */
    public static byte[] readAssetBytes(Context context, String name) {
        InputStream is = null;
        byte[] bytes = null;
        try {
            is = context.getAssets().open(name);
            bytes = StreamUtils.readBytes(is);
            bytes = CryptoUtils.decrypt(bytes, CryptoUtils.getKey());
        } catch (IOException e) {
        } finally {
            IoUtil.close(is);
        }
        return bytes;
    }

    public static Bitmap loadBitmap(Context context, String name, boolean decrypt) {
        Bitmap bitmap = null;
        // Plain assets decode straight from the stream; encrypted ones go through readAssetBytes,
        // and a null byte array leaves the result null.
        if (!decrypt) {
            InputStream is = null;
            try {
                is = context.getAssets().open(name);
                bitmap = BitmapFactory.decodeStream(is);
            } catch (IOException e) {
            } finally {
                IoUtil.close(is);
            }
        } else {
            byte[] bytes = readAssetBytes(context, name);
            if (bytes != null) {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        return bitmap;
    }

    public static int getVideoDuration(String path) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        int duration = 0;
        try {
            retr.setDataSource(path);
            String s = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // ms
            // The metadata value is in milliseconds, so the result is too; any exception leaves it
            // 0.
            duration = StringUtils.parseInt(s);
        } catch (Exception e) {
        } finally {
            try {
                retr.release();
            } catch (java.io.IOException e) {
            }
        }
        return duration;
    }

    public static boolean hasPermission() {
        boolean permission = MarketReviewManager.isReviewed();
        return permission;
    }

    public static boolean isEnabled() {
        return hasPermission();
    }

    public static void showDelayToast(int delay) {
        String key = "#delaytime#";
        String value = "" + delay;
        String format = ResourceHelper.getString(R.string.setting_delay_toast);
        // replaceAll reads the key as a regex in which '#' is literal, so "Starts in #delaytime#s"
        // with delay 3 becomes "Starts in 3s".
        String s = format.replaceAll(key, value);
        ToastUtils.show(s);
    }

    public static void saveBitmap(boolean temp, Bitmap bitmap, StoreInfo info) {
        SaveRequest request = new SaveRequest();
        request.setLocation(temp ? SaveLocation.TEMP : SaveLocation.GALLERY);
        StoreInfo saveInfo = ImageSaver.saveImage(bitmap, request);
        // A null result leaves info as it was, so notifySaveResult sees its prior contents.
        if (saveInfo != null) {
            info.copyFrom(saveInfo);
        }
    }

    public static void notifySaveResult(boolean temp, StoreInfo info, ResultCallback callback) {
        // Only gallery saves toast, with success judged by a non-null uri; temporary saves stay
        // silent and the callback runs either way.
        if (!temp) {
            if (info.uri != null) {
                ToastUtils.show(R.string.save_success);
            } else {
                ToastUtils.show(R.string.save_failed);
            }
        }
        callback.onResult(info);
    }

    public static void saveBitmapAsync(Context context, Bitmap bitmap, boolean temp, ResultCallback callback) {
        // Without a callback no save is started at all.
        if (callback == null) {
            return;
        }
        // This one StoreInfo is filled by the first task and read by the second, so their order
        // matters.
        StoreInfo info = new StoreInfo();
        ThreadUtils.execute(1, () -> saveBitmap(temp, bitmap, info),
                () -> notifySaveResult(temp, info, callback));
    }

    /**
     * 保存图像成功后; 可以分享图像
     */
    public static void shareImage(StoreInfo info) {
        ShareBuilder builder = ShareBuilder.create();
        builder.setMimeType("image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.addUri(info.uri);
        } else {
            builder.addPath(info.path);
        }

        Message message = Message.obtain();
        message.what = MessageCodes.SHARE;
        message.obj = builder.build();
        MessageBus.getInstance().send(message);
    }

    public static void showSaveSuccess() {
        ToastUtils.show(R.string.save_success);
    }
}
