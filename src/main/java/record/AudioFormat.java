/*
 * Audio container formats that choose the writer and file extension.
 */
package record;

/**
 * 音频格式
 */
public enum AudioFormat {
    MP3, WAV, PCM,
}
