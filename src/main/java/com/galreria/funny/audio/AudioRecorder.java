/*
 * Captures microphone audio on a background RecordThread, feeds it to an AudioFileWriter chosen
 * for the output format, and keeps a volume level in decibel-like units for the UI. startRecording
 * stops any running thread and then prepares a new one, which creates and opens the writer before
 * it starts. stopRecording clears the running flag and joins the thread. The thread tries each
 * audio source in turn, reads shorts for MP3 and bytes otherwise, and reports start, stop and
 * error to RecordListener on the main thread. A cancelled thread acts as a probe instead: it
 * writes nothing and tells its ReadListener whether any data could be read.
 */
package com.galreria.funny.audio;

import android.annotation.SuppressLint;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import util.ThreadUtils;

import record.AudioFileWriter;
import record.AudioFormat;
import record.AudioParams;
import record.AudioWriterFactory;

public class AudioRecorder {
    /**
     * Tried in this order. The first source that gives an initialized AudioRecord is kept and
     * stored in config.audioSource.
     */
    public static final int[] AUDIO_SOURCES = new int[]{
            MediaRecorder.AudioSource.MIC,
            MediaRecorder.AudioSource.DEFAULT
    };

    public interface RecordListener {

        void onStart();

        void onStop();

        void onError();
    }

    /**
     * Reports whether the microphone produced data. It is used only when the thread is cancelled.
     */
    public interface ReadListener {
        void onRead(boolean succeed);
    }

    public class RecordThread extends Thread {
        /**
         * Set by prepare and cleared by stopRunning or an exception. The read loop checks it
         * before each read, so a stop takes effect only after the current read returns.
         */
        public boolean running = false;
        public AudioFormat format;
        /**
         * When set, the thread reads bytes, writes nothing and reports through the ReadListener
         * instead of the RecordListener.
         */
        public boolean cancelled = false;
        public AudioFileWriter encoder;
        public ReadListener listener;

        public short[] shortBuffer;
        public byte[] byteBuffer;

        public RecordThread(AudioFormat format) {
            this.format = format;
        }

        private void notifyStop() {
            if (AudioRecorder.this.listener != null) {
                AudioRecorder.this.listener.onStop();
            }
        }

        /**
         * notifyStop checks the listener itself, while notifyError and notifyStart depend on the
         * methods that post them having checked it.
         */
        private void notifyError() {
            AudioRecorder.this.listener.onError();
        }

        private void notifyStart() {
            AudioRecorder.this.listener.onStart();
        }

        public void stopRunning() {
            running = false;
        }

        public boolean isRunning() {
            return running;
        }

        /**
         * Hands the data to the writer first, then updates the volume only when writeEnabled is
         * set.
         */
        public final void writeBytes(byte[] buffer, int length) {
            encoder.writeBytes(buffer, length);
            if (AudioRecorder.this.writeEnabled) {
                AudioRecorder.this.computeVolumeBytes(buffer, length);
            }
        }

        public final void writeShorts(short[] buffer, int length) {
            encoder.writeShorts(buffer, length);
            if (AudioRecorder.this.writeEnabled) {
                AudioRecorder.this.computeVolumeShorts(buffer, length);
            }
        }

        /**
         * Runs on the record thread. Stopping the writer can block; for Mp3Encoder it joins the
         * encode thread. Only after that is onStop posted to the main thread, with the volume
         * reset to 0 so the icon drops.
         */
        public final void finishRecording() {
            AudioRecorder.this.volume = 0;
            encoder.stopRecording();
            ThreadUtils.post(ThreadUtils.MAIN, RecordThread.this::notifyStop);
        }

        public final void failRecording() {
            encoder.stopRecording();
            if (AudioRecorder.this.listener != null) {
                ThreadUtils.post(ThreadUtils.MAIN, RecordThread.this::notifyError);
            }
        }

        public final void beginRecording() {
            AudioRecorder.this.volume = 0;
            if (AudioRecorder.this.listener != null) {
                ThreadUtils.post(ThreadUtils.MAIN, RecordThread.this::notifyStart);
            }
        }

        /**
         * Opens the writer on the caller's thread with the shared config, so the writer is ready
         * before run reads any data.
         */
        public void prepare(String path) {
            running = true;

            encoder = AudioWriterFactory.create(AudioRecorder.this.config.format);
            encoder.setFormat(AudioRecorder.this.config);
            encoder.startRecording(path);

            start();
        }

        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            try {
                final int minBuffer = AudioRecord.getMinBufferSize(AudioRecorder.this.config.sampleRate,
                        AudioRecorder.this.config.channelConfig,
                        AudioRecorder.this.config.encoding);
                // chunkSize holds twice the minimum buffer and is used as the read length in samples
                // or bytes. AudioRecord gets twice that again. For example, minBuffer 3584 gives
                // reads of 7168 and an AudioRecord buffer of 14336 bytes.
                AudioRecorder.this.config.chunkSize = 2 * minBuffer;
                final int bufferSize = AudioRecorder.this.config.chunkSize;
                AudioRecord record = null;
                for (int source : AudioRecorder.AUDIO_SOURCES) {
                    try {
                        record = new AudioRecord(source, AudioRecorder.this.config.sampleRate,
                                AudioRecorder.this.config.channelConfig, AudioRecorder.this.config.encoding, bufferSize * 2);
                        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                            record = null;
                        }
                    } catch (Exception e1) {
                        record = null;
                    }

                    if (record != null) {
                        AudioRecorder.this.config.audioSource = source;
                        break;
                    }
                }

                // No source worked: a probe answers false, and a real take reports an error.
                if (null == record) {
                    if (cancelled) {
                        ReadListener readListener = listener;
                        if (readListener != null) {
                            readListener.onRead(false);
                        }
                    } else {
                        failRecording();
                    }
                    return;
                }

                try {
                    // MP3 takes 16-bit shorts from AudioRecord, while other formats and probes
                    // read raw bytes.
                    final boolean readsBytes = (format != AudioFormat.MP3);
                    if (running) {

                        if (readsBytes || cancelled) {
                            byteBuffer = new byte[bufferSize];
                        } else {
                            shortBuffer = new short[bufferSize];
                        }

                        beginRecording();
                        record.startRecording();

                        int retryCount = 0;
                        try {
                            // A real take writes every read that returns data and simply retries
                            // empty ones. A probe stops at its first read with data and answers
                            // true. On its fourth empty read, after three waits of 100 ms, it
                            // answers false.
                            while (running) {
                                final int size;
                                if (!readsBytes && !cancelled) {
                                    size = record.read(shortBuffer, 0, bufferSize);
                                } else {
                                    size = record.read(byteBuffer, 0, bufferSize);
                                }

                                if (size > 0) {
                                    // 取消的话不写数据
                                    if (!cancelled) {
                                        if (readsBytes) {
                                            writeBytes(byteBuffer, size);
                                        } else {
                                            writeShorts(shortBuffer, size);
                                        }
                                    } else {
                                        if (listener != null) {
                                            listener.onRead(true);
                                        }
                                        break;
                                    }
                                } else if (cancelled) {
                                    if (retryCount < 3) {
                                        retryCount++;
                                        try {
                                            sleep(100);
                                        } catch (InterruptedException ignore) {
                                        }
                                    } else {
                                        // 再尝试读3次，读不到数据，就不等了
                                        if (listener != null) {
                                            listener.onRead(false);
                                        }
                                        break;
                                    }
                                }
                            }

                            // Probes skip this because they have no take to close.
                            if (!cancelled) {
                                finishRecording();
                            }
                        } finally {
                            // The AudioRecord is stopped even when the writer throws.
                            record.stop();
                        }
                    } else if (cancelled) {
                        if (listener != null) {
                            listener.onRead(false);
                        }
                        return;
                    } else {
                        finishRecording();
                        return;
                    }
                } finally {
                    // Frees the AudioRecord on every path once one was created.
                    record.release();
                }
            } catch (Throwable e) {
                // 录音出错时标记为停止
                running = false;
                // A real take stops its writer and reports the error.
                if (!cancelled) {
                    failRecording();
                }
            }

            // Wakes a startRecording waiting on LOCK. When run returns early above, that caller
            // waits out its full 500 ms instead.
            synchronized (LOCK) {
                LOCK.notifyAll();
            }

            listener = null;
        }
    }

    /**
     * Static, so one lock is shared by every recorder instance.
     */
    public static final Object LOCK = new Object();

    public AudioParams config;
    /**
     * Turns off the volume calculation without changing what is written.
     */
    public boolean writeEnabled = true;

    public RecordListener listener;

    public RecordThread thread;

    // 音量大小
    public double volume;

    // 保存文件路径
    public String filePath;

    /**
     * Capture is fixed at 44100 Hz, mono, 16-bit PCM; only the output format varies.
     */
    public AudioRecorder(AudioFormat format) {
        config = new AudioParams();
        config.encoding = android.media.AudioFormat.ENCODING_PCM_16BIT;
        config.channelConfig = android.media.AudioFormat.CHANNEL_IN_MONO;
        config.sampleRate = 44100;
        config.format = format;
    }

    /**
     * Reads little-endian 16-bit samples two bytes at a time. Negatives fold to 0xffff minus the
     * raw value, so 0xFFFF counts as 0 and 0x8000 as 32767. The sum of squares is divided by twice
     * the byte count: four bytes holding two samples of magnitude 100 give 20000 / 4 / 2 = 2500,
     * root 50, and 20 * log10(51), about 34.2.
     */
    public final void computeVolumeBytes(byte[] array, int size) {
        double sum = 0;
        for (int i = 0; i < size; i += 2) {
            int v1 = array[i] & 0xFF;
            int v2 = array[i + 1] & 0xFF;
            int temp = v1 + (v2 << 8);
            if (temp >= 0x8000) {
                temp = 0xffff - temp;
            }
            sum += temp * temp;
        }
        double amplitude = sum / size / 2;
        volume = 20 * Math.log10(Math.sqrt(amplitude) + 1);
    }

    /**
     * Takes the root mean square over the samples read, then 20 * log10(rms + 1), so silence gives
     * 0. Two samples of 1000 give rms 1000 and about 60.0. size must be above zero, which the read
     * loop ensures.
     */
    public final void computeVolumeShorts(short[] array, int size) {
        double sum = 0;
        for (int i = 0; i < size; i++) {
            sum += array[i] * array[i];
        }
        double amplitude = sum / size;
        volume = 20 * Math.log10(Math.sqrt(amplitude) + 1);
    }

    public String getFilePath() {
        return filePath;
    }

    public AudioFormat getFormat() {
        return config.format;
    }

    /**
     * Full-scale input gives about 20 * log10(32769), about 90.3, so the cap at 90 clips only the
     * loudest reads.
     */
    public double getVolume() {
        return volume >= 90 ? 90 : volume;
    }

    /**
     * A running thread is asked to stop and is waited for on LOCK for at most 500 ms, so the new
     * thread may start while the old one is still finishing. The path is stored before the new
     * thread opens it.
     */
    public void startRecording(String path) {
        if (thread != null && thread.isRunning()) {
            synchronized (LOCK) {
                try {
                    thread.stopRunning();
                    LOCK.wait(500);
                } catch (Exception ignore) {
                }
            }
        }
        filePath = path;
        thread = new RecordThread(config.format);
        thread.prepare(path);
    }

    /**
     * Clears the running flag and waits for the thread to end after its current read, so the
     * writer has closed the file when this returns.
     */
    public void stopRecording() {
        if (null == thread) return;
        thread.stopRunning();
        try {
            thread.join();
        } catch (InterruptedException ignore) {
        }
        // Clearing the field lets a later stopRecording return at once.
        thread = null;
    }
}
