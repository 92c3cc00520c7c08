package com.galreria.funny.audio.impl;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.SystemClock;

import com.galreria.funny.audio.lame.Mp3Decoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The voice changer engine in plain Java, behind VoiceChangerJNI (whose native library,
 * libvoicechanger over FMOD, does not exist for this build). It decodes the input (WAV, or MP3
 * through Mp3Decoder), applies the effect (id 0..13, four 0..100 parameters) to mono 16-bit PCM
 * by resampling (pitch/tempo), echo, ring modulation, tremolo and band limiting, plays the result
 * through AudioTrack, and saves it as a 44-byte-header mono 16-bit WAV with progress reports.
 * Always called from VoiceChanger's single task thread.
 */
final class VoiceEngine {
    private static int valueA, valueB, valueC, valueD;

    // Decoded input, cached per path.
    private static String decodedPath;
    private static short[] source;
    private static int sourceRate = 44100;

    // Playback.
    private static short[] rendered;
    private static int renderedEffect = -1;
    private static String renderedKey;
    private static PlayThread playThread;
    private static int playFrame;

    static void init() {
        release();
    }

    static void release() {
        stopPlayback();
        decodedPath = null;
        source = null;
        rendered = null;
        renderedKey = null;
        playFrame = 0;
    }

    static void setParams(int a, int b, int c, int d) {
        valueA = a;
        valueB = b;
        valueC = c;
        valueD = d;
    }

    /** save=false: (re)start playback with the effect; save=true: render to saveFile (WAV). */
    static void voiceChange(String path, int effectId, boolean save, String saveFile) {
        if (!decode(path)) {
            return;
        }
        if (save) {
            VoiceChangerJNI.notifySavePercent(0);
            short[] out = apply(source, sourceRate, effectId, valueA, valueB, valueC, valueD, true);
            writeWav(saveFile, out, sourceRate);
            VoiceChangerJNI.notifySavePercent(100);
        } else {
            stopPlayback();
            prepareRendered(path, effectId);
            playFrame = 0;
            startPlayback();
        }
    }

    /** Continues the paused playback (with the current parameters), or starts it. */
    static void resume(String path, int effectId) {
        if (!decode(path)) return;
        if (playThread != null && playThread.running) return;
        String before = renderedKey;
        prepareRendered(path, effectId);
        if (before == null || !before.equals(renderedKey) || playFrame >= rendered.length) playFrame = 0;
        startPlayback();
    }

    static void pause() {
        stopPlayback();
    }

    static boolean isPlaying() {
        return playThread != null && playThread.running;
    }

    static int getPosition() {
        PlayThread thread = playThread;
        int frame = thread != null ? thread.currentFrame() : playFrame;
        return (int) (frame * 1000L / sourceRate);
    }

    static int getDuration() {
        short[] data = rendered != null ? rendered : source;
        return data == null ? 0 : (int) (data.length * 1000L / sourceRate);
    }

    // ------------------------------------------------------------------ playback

    private static void prepareRendered(String path, int effectId) {
        String key = path + "#" + effectId + ":" + valueA + "," + valueB + "," + valueC + "," + valueD;
        if (!key.equals(renderedKey) || rendered == null) {
            rendered = apply(source, sourceRate, effectId, valueA, valueB, valueC, valueD, false);
            renderedKey = key;
            renderedEffect = effectId;
        }
    }

    private static void startPlayback() {
        if (rendered == null || rendered.length == 0) return;
        playThread = new PlayThread(rendered, sourceRate, playFrame);
        playThread.start();
    }

    private static void stopPlayback() {
        PlayThread thread = playThread;
        if (thread != null) {
            thread.running = false;
            try {
                thread.join(500);
            } catch (InterruptedException ignore) {
            }
            playFrame = thread.currentFrame();
            playThread = null;
        }
    }

    /**
     * Writes PCM to an AudioTrack; where no track can be made (no audio device) the position
     * follows the clock, so isPlaying/getPosition still tell the truth about the timeline.
     */
    private static final class PlayThread extends Thread {
        final short[] data;
        final int rate;
        volatile boolean running = true;
        volatile int frame;

        PlayThread(short[] data, int rate, int start) {
            super("voice-play");
            this.data = data;
            this.rate = rate;
            this.frame = Math.min(start, data.length);
        }

        int currentFrame() {
            return frame;
        }

        @Override
        public void run() {
            AudioTrack track = null;
            try {
                int min = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                track = new AudioTrack.Builder()
                        .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                        .setAudioFormat(new AudioFormat.Builder().setSampleRate(rate)
                                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                        .setBufferSizeInBytes(Math.max(min, 4096))
                        .build();
                track.play();
            } catch (Throwable t) {
                track = null;
            }
            int chunk = Math.max(1, rate / 20); // 50 ms
            long startClock = SystemClock.uptimeMillis();
            int startFrame = frame;
            while (running && frame < data.length) {
                int n = Math.min(chunk, data.length - frame);
                if (track != null) {
                    int written = track.write(data, frame, n);
                    if (written <= 0) {
                        track = null;
                        continue;
                    }
                    frame += written;
                    // Writes can return at once where there is no device: keep to the clock.
                    long due = startClock + (frame - startFrame) * 1000L / rate;
                    long wait = due - SystemClock.uptimeMillis() - 200;
                    if (wait > 0) sleepQuietly(wait);
                } else {
                    sleepQuietly(50);
                    frame = Math.min(data.length, startFrame + (int) ((SystemClock.uptimeMillis() - startClock) * rate / 1000));
                }
            }
            if (track != null) {
                try {
                    track.stop();
                    track.release();
                } catch (Throwable ignore) {
                }
            }
            if (frame >= data.length) {
                frame = 0; // finished: the next resume starts over
            }
            running = false;
        }
    }

    private static void sleepQuietly(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignore) {
        }
    }

    // ------------------------------------------------------------------ input

    private static boolean decode(String path) {
        if (path == null) return false;
        if (path.equals(decodedPath) && source != null) return true;
        stopPlayback();
        rendered = null;
        renderedKey = null;
        playFrame = 0;
        short[] interleaved;
        int channels;
        int rate;
        byte[] head = readHead(path);
        if (head == null) return false;
        if (head.length >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F') {
            int[] info = new int[2];
            interleaved = readWav(path, info);
            if (interleaved == null) return false;
            rate = info[0];
            channels = info[1];
        } else {
            Mp3Decoder mp3 = Mp3Decoder.decode(path);
            if (mp3 == null) return false;
            interleaved = mp3.samples;
            rate = mp3.sampleRate;
            channels = mp3.channels;
        }
        source = toMono(interleaved, channels);
        sourceRate = rate > 0 ? rate : 44100;
        decodedPath = path;
        return true;
    }

    private static byte[] readHead(String path) {
        File file = new File(path);
        if (!file.isFile()) return null;
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] head = new byte[12];
            int n = in.read(head);
            if (n <= 0) return null;
            return head;
        } catch (IOException e) {
            return null;
        }
    }

    /** Reads a PCM 16-bit WAV (walking its chunks); info gets rate and channels. */
    private static short[] readWav(String path, int[] info) {
        try {
            byte[] all = java.nio.file.Files.readAllBytes(new File(path).toPath());
            ByteBuffer buf = ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN);
            int pos = 12;
            int rate = 44100, channels = 1, bits = 16;
            while (pos + 8 <= all.length) {
                String id = new String(all, pos, 4, "US-ASCII");
                int size = buf.getInt(pos + 4);
                int body = pos + 8;
                if (id.equals("fmt ")) {
                    channels = buf.getShort(body + 2);
                    rate = buf.getInt(body + 4);
                    bits = buf.getShort(body + 14);
                } else if (id.equals("data")) {
                    if (bits != 16) return null;
                    int len = Math.min(size < 0 ? all.length - body : size, all.length - body);
                    short[] out = new short[len / 2];
                    ByteBuffer.wrap(all, body, len).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(out);
                    info[0] = rate;
                    info[1] = Math.max(1, channels);
                    return out;
                }
                pos = body + size + (size & 1);
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    private static short[] toMono(short[] interleaved, int channels) {
        if (channels <= 1) return interleaved;
        short[] mono = new short[interleaved.length / channels];
        for (int i = 0; i < mono.length; i++) {
            int sum = 0;
            for (int c = 0; c < channels; c++) sum += interleaved[i * channels + c];
            mono[i] = (short) (sum / channels);
        }
        return mono;
    }

    // ------------------------------------------------------------------ effects

    /** Effect ids as in ItemList: 0 none, 1 alien, 2 child, 3 echo, 4 horrible, 5 joke, 6 lolita,
     * 7 man, 8 minions, 9 old man, 10 robot, 11 sloth, 12 tel, 13 woman. */
    static short[] apply(short[] in, int rate, int effect, int a, int b, int c, int d, boolean report) {
        if (in == null) return new short[0];
        float[] x = new float[in.length];
        for (int i = 0; i < in.length; i++) x[i] = in[i];
        if (report) VoiceChangerJNI.notifySavePercent(10);
        switch (effect) {
            case 1: // alien: higher, with a wobbling ring modulation
                x = resample(x, semitones(3 + a * 0.06f));
                x = ring(x, rate, 30 + b * 0.7f, 0.5f);
                break;
            case 2: // child
                x = resample(x, semitones(5 + a * 0.06f));
                x = mix(x, lowPass(x, 0.5f), b / 200f);
                break;
            case 3: // echo: delay 80..580 ms, feedback 0.2..0.8
                x = echo(x, rate, 80 + c * 5, 0.2f + d * 0.006f);
                break;
            case 4: // horrible: much lower with a slow tremolo
                x = resample(x, semitones(-(6 + a * 0.06f)));
                x = tremolo(x, rate, 4f, 0.3f + b * 0.005f);
                break;
            case 5: // joke: faster and higher with tremolo
                x = resample(x, semitones(4 + a * 0.08f));
                x = tremolo(x, rate, 6f + b * 0.06f, 0.3f);
                break;
            case 6: // lolita
                x = resample(x, semitones(4 + a * 0.05f));
                break;
            case 7: // man
                x = resample(x, semitones(-(2 + a * 0.05f)));
                break;
            case 8: // minions: very high and fast
                x = resample(x, semitones(7 + a * 0.05f));
                break;
            case 9: // old man: lower, shaky
                x = resample(x, semitones(-(2 + a * 0.05f)));
                x = tremolo(x, rate, 5f, 0.15f + b * 0.003f);
                break;
            case 10: // robot: ring modulation, frequency from c, mix from d
                x = ring(x, rate, 50 + c * 2f, 0.2f + d * 0.008f);
                x = echo(x, rate, 15, 0.4f);
                break;
            case 11: // sloth: slower and lower
                x = resample(x, semitones(-(4 + a * 0.06f)));
                break;
            case 12: // tel: telephone band, a little overdriven
                x = mix(x, highPass(lowPass(x, 0.25f), 0.97f), 1f);
                x = drive(x, 1f + b * 0.03f);
                break;
            case 13: // woman
                x = resample(x, semitones(2 + a * 0.05f));
                break;
            default:
                break;
        }
        if (report) VoiceChangerJNI.notifySavePercent(80);
        short[] out = new short[x.length];
        for (int i = 0; i < x.length; i++) {
            float v = x[i];
            out[i] = (short) (v > 32767 ? 32767 : v < -32768 ? -32768 : v);
        }
        return out;
    }

    private static float semitones(float st) {
        return (float) Math.pow(2, st / 12.0);
    }

    /** Plays faster (ratio > 1: higher and shorter) by linear-interpolation resampling. */
    private static float[] resample(float[] x, float ratio) {
        int n = Math.max(1, (int) (x.length / ratio));
        float[] y = new float[n];
        for (int i = 0; i < n; i++) {
            float p = i * ratio;
            int j = (int) p;
            if (j >= x.length - 1) {
                y[i] = x[x.length - 1];
            } else {
                float f = p - j;
                y[i] = x[j] * (1 - f) + x[j + 1] * f;
            }
        }
        return y;
    }

    private static float[] echo(float[] x, int rate, int delayMs, float feedback) {
        int delay = Math.max(1, rate * delayMs / 1000);
        float[] y = new float[x.length + delay * 3];
        for (int i = 0; i < y.length; i++) {
            float v = i < x.length ? x[i] : 0;
            if (i >= delay) v += y[i - delay] * feedback;
            y[i] = v;
        }
        return y;
    }

    private static float[] ring(float[] x, int rate, float freq, float mix) {
        float[] y = new float[x.length];
        double w = 2 * Math.PI * freq / rate;
        for (int i = 0; i < x.length; i++) {
            y[i] = (float) (x[i] * (1 - mix) + x[i] * Math.sin(w * i) * mix * 1.5);
        }
        return y;
    }

    private static float[] tremolo(float[] x, int rate, float freq, float depth) {
        float[] y = new float[x.length];
        double w = 2 * Math.PI * freq / rate;
        for (int i = 0; i < x.length; i++) {
            y[i] = (float) (x[i] * (1 - depth * 0.5 * (1 + Math.sin(w * i))));
        }
        return y;
    }

    private static float[] lowPass(float[] x, float alpha) {
        float[] y = new float[x.length];
        float prev = 0;
        for (int i = 0; i < x.length; i++) {
            prev = prev + alpha * (x[i] - prev);
            y[i] = prev;
        }
        return y;
    }

    private static float[] highPass(float[] x, float alpha) {
        float[] y = new float[x.length];
        float prevX = 0, prevY = 0;
        for (int i = 0; i < x.length; i++) {
            prevY = alpha * (prevY + x[i] - prevX);
            prevX = x[i];
            y[i] = prevY;
        }
        return y;
    }

    private static float[] mix(float[] dry, float[] wet, float amount) {
        float[] y = new float[dry.length];
        for (int i = 0; i < dry.length; i++) y[i] = dry[i] * (1 - amount) + wet[i] * amount;
        return y;
    }

    private static float[] drive(float[] x, float gain) {
        float[] y = new float[x.length];
        for (int i = 0; i < x.length; i++) {
            y[i] = (float) (32767 * Math.tanh(x[i] * gain / 32767));
        }
        return y;
    }

    // ------------------------------------------------------------------ output

    /** Writes a canonical 44-byte-header PCM 16-bit little-endian mono WAV. */
    static void writeWav(String path, short[] data, int rate) {
        if (path == null) return;
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        int dataLen = data.length * 2;
        ByteBuffer buf = ByteBuffer.allocate(44 + dataLen).order(ByteOrder.LITTLE_ENDIAN);
        buf.put(new byte[]{'R', 'I', 'F', 'F'}).putInt(36 + dataLen).put(new byte[]{'W', 'A', 'V', 'E'});
        buf.put(new byte[]{'f', 'm', 't', ' '}).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        buf.put(new byte[]{'d', 'a', 't', 'a'}).putInt(dataLen);
        int step = Math.max(1, data.length / 10);
        for (int i = 0; i < data.length; i++) {
            buf.putShort(data[i]);
            if (i % step == 0) VoiceChangerJNI.notifySavePercent(80 + (int) (i * 20L / Math.max(1, data.length)));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(buf.array());
        } catch (IOException ignore) {
        }
    }
}
