/*
 * Writes raw audio bytes straight to a file chosen by path, and is the base writer that the WAV
 * and MP3 writers extend. A recording starts with startRecording, which closes any open stream,
 * deletes an existing file and opens a fresh one. writeBytes then appends data, and stopRecording
 * flushes and closes the stream. A failed open leaves outputStream null, so later writes and stops
 * do nothing.
 */
package record;

import java.io.File;
import java.io.FileOutputStream;

import files.FileUtils;

public class AudioFileWriter {
    public String filePath;
    public FileOutputStream outputStream;
    public AudioParams format;

    public final void openFile(String filePath) {
        this.filePath = filePath;
        try {
            // 创建文件目录
            File dir = new File(filePath).getParentFile();
            if (!dir.exists()) dir.mkdirs();
            // 创建文件
            File file = new File(filePath);
            outputStream = new FileOutputStream(file);
        } catch (Exception e) {
            // A null stream marks the writer as unusable, and writeBytes and stopRecording both
            // check for it and return early.
            outputStream = null;
        }
    }

    public void setFormat(AudioParams format) {
        this.format = format;
    }

    public void startRecording(String filePath) {
        // Closing first keeps a second start from leaving the previous stream open; an overriding
        // stopRecording, such as the WAV header update, also runs here.
        if (outputStream != null) stopRecording();
        if (FileUtils.exists(filePath)) {
            FileUtils.delete(filePath);
        }
        openFile(filePath);
    }

    public void stopRecording() {
        if (outputStream == null) return;
        try {
            outputStream.flush();
            outputStream.close();
        } catch (Exception ignore) {
        }
        // Cleared so that a repeated stopRecording returns at once.
        outputStream = null;
    }

    public void writeBytes(byte[] buffer, int size) {
        if (outputStream == null || buffer == null ||
                size <= 0 || buffer.length == 0) return;
        try {
            // Only the first size bytes are written; a size larger than the buffer throws inside
            // the try and the write is dropped.
            outputStream.write(buffer, 0, size);
        } catch (Exception ignore) {
        }
    }

    public void writeShorts(short[] buffer, int size) {

    }
}
