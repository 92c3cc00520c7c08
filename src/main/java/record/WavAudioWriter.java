/*
 * Writes PCM audio as a WAV file. Bytes stream in through the inherited writer, and on stop the
 * file is reopened and a 44-byte RIFF header is written over its first 44 bytes. WavHeader
 * computes that header from the final file size and the AudioParams. The header therefore
 * replaces, rather than precedes, the first 44 bytes written. setFormat must be called before
 * stopping, or no header is written.
 */
package record;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import io.IoUtils;

/**
 * WAV文件写入
 */
public class WavAudioWriter extends AudioFileWriter {
    public final class WavHeader {
        public final AudioParams format;
        public final int dataSize;

        public WavHeader(AudioParams format, int dataSize) {
            this.format = format;
            this.dataSize = dataSize;
        }

        public byte[] toBytes() {
            // 通道数
            int channels = this.format.getChannelCount();
            // 采样率
            int sampleRate = this.format.sampleRate;
            // 二进制速率
            long byteRate = sampleRate * channels * this.format.getBitsPerSample() / 8L;
            // pcm的数据大小
            int samplesSize = (this.dataSize - 44);
            // 整体大小, 去掉 ChunkId 和 ChunkSize 一共8个字节
            int totalSize = 36 + samplesSize;
            // For 44100 Hz stereo 16-bit, byteRate is 44100 * 2 * 16 / 8 = 176400; an 88244-byte
            // file gives 88200 data bytes and a RIFF size of 36 + 88200 = 88236, 36 being 44 minus
            // the 8 bytes of ChunkId and ChunkSize.
            return encodeHeader(samplesSize, totalSize, sampleRate, channels,
                    byteRate, this.format.getBitsPerSample());
        }

        public final byte[] encodeHeader(long totalAudioLen, int totalDataLen, int sampleRate,
                                    int channels, long byteRate, int bitsPerSample) {
            // Multi-byte fields are little-endian, lowest byte first.
            byte[] header = new byte[44];
            // RIFF/WAVE header: ChunkId
            header[0] = 'R';
            header[1] = 'I';
            header[2] = 'F';
            header[3] = 'F';
            // ChunkSize
            header[4] = (byte) (totalDataLen & 255);
            header[5] = (byte) (totalDataLen >> 8 & 255);
            header[6] = (byte) (totalDataLen >> 16 & 255);
            header[7] = (byte) (totalDataLen >> 24 & 255);
            // Format
            header[8] = 'W';
            header[9] = 'A';
            header[10] = 'V';
            header[11] = 'E';
            // Subchunk1ID = 'fmt '
            header[12] = 'f';
            header[13] = 'm';
            header[14] = 't';
            header[15] = ' ';
            // Subchunk1Size
            header[16] = 16;
            header[17] = 0;
            header[18] = 0;
            header[19] = 0;
            // AudioFormat
            header[20] = 1;
            header[21] = 0;
            // NumOfChannels
            header[22] = (byte) channels;
            header[23] = 0;
            // SampleRate
            header[24] = (byte) (sampleRate & 255);
            header[25] = (byte) (sampleRate >> 8 & 255);
            header[26] = (byte) (sampleRate >> 16 & 255);
            header[27] = (byte) (sampleRate >> 24 & 255);
            // ByteRate
            header[28] = (byte) (byteRate & 255);
            header[29] = (byte) (byteRate >> 8 & 255L);
            header[30] = (byte) (byteRate >> 16 & 255L);
            header[31] = (byte) (byteRate >> 24 & 255L);
            // BlockAlign
            header[32] = (byte) (bitsPerSample / 8 * channels);
            header[33] = 0;
            // BitsPerSample
            header[34] = (byte) bitsPerSample;
            header[35] = 0;
            // Subchunk2ID
            header[36] = 'd';
            header[37] = 'a';
            header[38] = 't';
            header[39] = 'a';
            // Subchunk2Size
            header[40] = (byte) (totalAudioLen & 255);
            header[41] = (byte) (totalAudioLen >> 8 & 255L);
            header[42] = (byte) (totalAudioLen >> 16 & 255L);
            header[43] = (byte) (totalAudioLen >> 24 & 255L);
            return header;
        }
    }

    @Override
    public void stopRecording() {
        // The header is written only after the stream is closed, so the file length counts every
        // byte written.
        super.stopRecording();
        updateHeader();
    }

    public final void updateHeader() {
        // There is nothing to patch until a file has been opened and a format set.
        if (filePath == null || format == null) return;
        File file = new File(filePath);
        if (!file.exists()) return;
        int fileSize = (int) file.length();
        RandomAccessFile randomAccessFile = null;
        try {
            // Mode "rw" opens the existing file without truncating it, so only the first 44 bytes
            // change.
            randomAccessFile = new RandomAccessFile(filePath, "rw");
        } catch (Exception ignore) {
        }
        if (randomAccessFile == null) return;
        try {
            randomAccessFile.seek(0);
            WavHeader header = new WavHeader(format, fileSize);
            randomAccessFile.write(header.toBytes());
        } catch (IOException ignore) {
        } finally {
            // The file is closed on both success and failure.
            IoUtils.closeQuietly(randomAccessFile);
        }
    }
}
