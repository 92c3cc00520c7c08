package com.galreria.funny.audio.lame;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Decodes an MP3 file to 16-bit PCM in plain Java (JLayer, javazoom:jlayer), for the voice
 * changer's Java engine.
 */
public class Mp3Decoder {
    /** Interleaved 16-bit samples. */
    public short[] samples = new short[0];
    public int sampleRate;
    public int channels;

    /** Decodes path; returns null when it is not a readable MP3. */
    public static Mp3Decoder decode(String path) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            Bitstream bitstream = new Bitstream(in);
            Decoder decoder = new Decoder();
            Mp3Decoder result = new Mp3Decoder();
            short[] all = new short[1 << 16];
            int length = 0;
            Header header;
            while ((header = bitstream.readFrame()) != null) {
                SampleBuffer frame = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                result.sampleRate = frame.getSampleFrequency();
                result.channels = frame.getChannelCount();
                int n = frame.getBufferLength();
                if (length + n > all.length) all = java.util.Arrays.copyOf(all, Math.max(all.length * 2, length + n));
                System.arraycopy(frame.getBuffer(), 0, all, length, n);
                length += n;
                bitstream.closeFrame();
            }
            bitstream.close();
            if (result.sampleRate <= 0) return null;
            result.samples = java.util.Arrays.copyOf(all, length);
            return result;
        } catch (Throwable t) {
            return null;
        }
    }
}
