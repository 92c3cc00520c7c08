/*
 * Builds the directories and timestamped file paths used for recordings, converted audio and
 * output, all under the music directory. Each directory is created before its path is returned. It
 * also maps a sound level to one of the level icons. It shares a file by posting a SHARE message
 * on the message bus.
 */
package record;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Message;

import androidx.core.content.FileProvider;

import com.galreria.provider.GalreriaProvider;
import com.galreria.umeng.R;

import app.image.save.ImageSaver;

import java.io.File;

import app.util.StoragePaths;

import files.FileUtils;

import message.MessageBus;
import message.MessageCodes;

import util.StringUtils;

import app.share.ShareBuilder;

/**
 * 文件目录
 */
public class AudioPaths {

    /**
     * getLevelIcon indexes this array, so its length sets how many steps the level range splits
     * into.
     */
    public static int[] levelIcons = {
            R.drawable.sound_level1,
            R.drawable.sound_level2,
            R.drawable.sound_level3,
            R.drawable.sound_level4,
            R.drawable.sound_level5,
            R.drawable.sound_level6,
            R.drawable.sound_level7,
    };

    // 录制的文件目录
    public static String getRecordFilePath(AudioFormat format) {
        // Type 1 selects the record/ subfolder of the temp directory.
        return getFilePath(format, 1);
    }

    // 转换后的文件目录
    public static String getChangeFilePath(AudioFormat format) {
        return getFilePath(format, 2);
    }

    // 按格式，生成以时间戳为文件名的文件绝对路径
    public static String getFilePath(AudioFormat format, int type) {
        // The directory path ends in a slash, so the timestamp name and extension are simply
        // appended.
        String dir = getDirPath(type);
        String fileName = ImageSaver.timestampName();
        String extension;
        // Any format other than MP3 or PCM, null included, gets .wav.
        if (format == AudioFormat.MP3) extension = ".mp3";
        else if (format == AudioFormat.PCM) extension = ".pcm";
        else extension = ".wav";
        return dir + fileName + extension;
    }

    // 输出视频目录
    public static String getOutputDirPath() {
        return getDirPath(3);
    }

    // 录音文件目录
    public static String getRecordDirPath() {
        // Unlike getDirPath, this record/ folder sits directly under the music directory, not
        // under .tmp/.
        String path = StoragePaths.getMusicDir() + "record/";
        FileUtils.ensureDir(path);
        return path;
    }

    public static String getDirPath(int type) {
        String path = getTempDirPath();
        // Any type other than 1, 2 or 3 leaves the bare .tmp/ directory.
        if (type == 1) {
            path += "record/"; // 录制的文件目录
        } else if (type == 2) {
            path += "change/"; // 转换的文件目录
        } else if (type == 3) {
            path += "output/"; // 输出视频目录
        }
        // The directory is ensured before returning, so callers can create files in it without
        // checking.
        FileUtils.ensureDir(path);
        return path;
    }

    // SD卡临时文件目录
    public static String getTempDirPath() {
        String path = StoragePaths.getMusicDir() + ".tmp/";
        FileUtils.ensureDir(path);
        return path;
    }

    public static int getLevelIcon(double level) {
        // Levels are scaled over 0 to 90: with seven icons, 45 gives 45 / 90 * 7 = 3.5, truncated
        // to index 3; 90 or more clamps to 6 and negatives clamp to 0.
        int index = (int) (level / 90d * levelIcons.length);
        if (index < 0) index = 0;
        else if (index >= levelIcons.length) index = levelIcons.length - 1;
        return levelIcons[index];
    }

    /**
     * 分享文件
     *
     * @param context 上下文
     * @param path    输出文件路径
     */
    public static void shareFile(Context context, String path) {
        // An empty path sends nothing.
        if (StringUtils.isEmpty(path)) return;
        ShareBuilder builder = ShareBuilder.create();
        builder.setMimeType("audio/*");
        // Android 7.0 及以上使用 FileProvider 的 Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API level 24 the file is shared as a content Uri from this app's FileProvider
            // authority; older versions pass the plain path.
            Uri uri = FileProvider.getUriForFile(context, GalreriaProvider.getAuthority(context), new File(path));
            builder.addUri(uri);
        } else {
            builder.addPath(path);
        }
        // The built share request travels as obj of a pooled SHARE message through the MessageBus
        // singleton.
        Message message = Message.obtain();
        message.what = MessageCodes.SHARE;
        message.obj = builder.build();
        MessageBus.getInstance().send(message);
    }
}
