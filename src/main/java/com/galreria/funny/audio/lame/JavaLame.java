package com.galreria.funny.audio.lame;

import java.io.ByteArrayOutputStream;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * Pure-Java LAME (jump3r, de.sciss:jump3r, a Java port of LAME 3.98) behind {@link AndroidLame}
 * when the native lamemp3 library cannot be loaded (any JVM that is not a device, e.g. tests).
 * Same contract as the native calls: encode returns the MP3 bytes written into mp3buf.
 */
class JavaLame {
    private final LameEncoder encoder;
    private final int channels;
    private final byte[] pcmBuffer;
    private final byte[] mp3Chunk;
    /** Bytes that did not fit into the caller's buffer, handed out by the next call. */
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    JavaLame(LameConfig config) {
        channels = config.inChannels >= 2 ? 2 : 1;
        javax.sound.sampled.AudioFormat format = new javax.sound.sampled.AudioFormat(
                config.inSampleRate, 16, channels, true, false);
        int mode = channels == 1 ? LameEncoder.CHANNEL_MODE_MONO
                : config.channelMode == LameConfig.ChannelMode.STEREO ? LameEncoder.CHANNEL_MODE_STEREO
                : LameEncoder.CHANNEL_MODE_JOINT_STEREO;
        boolean vbr = config.vbrMode != null && config.vbrMode != LameConfig.VbrMode.VBR_OFF;
        encoder = new LameEncoder(format, config.bitrate, mode, LameEncoder.QUALITY_MIDDLE, vbr);
        pcmBuffer = new byte[encoder.getPCMBufferSize()];
        mp3Chunk = new byte[encoder.getMP3BufferSize()];
    }

    int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
        int frame = 2 * channels;
        int perChunk = pcmBuffer.length / frame;
        for (int start = 0; start < samples; start += perChunk) {
            int count = Math.min(perChunk, samples - start);
            int p = 0;
            for (int i = start; i < start + count; i++) {
                p = put(left[i], p);
                if (channels == 2) p = put(right != null ? right[i] : left[i], p);
            }
            int n = encoder.encodeBuffer(pcmBuffer, 0, p, mp3Chunk);
            if (n > 0) pending.write(mp3Chunk, 0, n);
        }
        return drain(mp3buf);
    }

    int flush(byte[] mp3buf) {
        int n = encoder.encodeFinish(mp3Chunk);
        if (n > 0) pending.write(mp3Chunk, 0, n);
        encoder.close();
        return drain(mp3buf);
    }

    private int put(short s, int p) {
        pcmBuffer[p] = (byte) s;
        pcmBuffer[p + 1] = (byte) (s >> 8);
        return p + 2;
    }

    private int drain(byte[] mp3buf) {
        byte[] all = pending.toByteArray();
        int n = Math.min(all.length, mp3buf.length);
        System.arraycopy(all, 0, mp3buf, 0, n);
        pending.reset();
        if (n < all.length) pending.write(all, n, all.length - n);
        return n;
    }
}
