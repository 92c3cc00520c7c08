/*
 * Holds recording parameters, with getters that prefer explicit values and otherwise derive them
 * from Android encoding and channel constants.
 */
package record;

/**
 * 音频信息
 */
public class AudioParams {
    public int sampleRate; // 采样率
    public int audioSource;
    public AudioFormat format; // 格式
    public int encoding; // 编码（采样位数）
    public int channelConfig; // 单/双声道
    public int channelCount; // 通道数
    public int chunkSize;
    public int bitsPerSample; // wav文件采样位数

    public int getBitsPerSample() {
        // An explicit bitsPerSample wins; 16-bit and 8-bit PCM encodings map to 16 and 8, and any
        // other encoding defaults to 16.
        if (bitsPerSample > 0 ) return bitsPerSample;
        if (encoding == android.media.AudioFormat.ENCODING_PCM_16BIT) return 16;
        if (encoding == android.media.AudioFormat.ENCODING_PCM_8BIT) return 8;
        return 16;
    }

    public int getChannelCount() {
        // A positive channelCount wins; a mono config gives 1 and any other config, including an
        // unset one, gives 2.
        if (channelCount > 0) return channelCount;
        if (channelConfig == android.media.AudioFormat.CHANNEL_IN_MONO) return 1;
        return 2;
    }

}
