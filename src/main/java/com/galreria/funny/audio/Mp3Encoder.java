/*
 * Encodes 16-bit samples to MP3 with LAME on a separate EncodeThread and writes the output through
 * the AudioFileWriter base methods. Each startRecording starts a new thread that first stops the
 * previous one and then opens the output. The thread then either encodes the file at wavPath, if
 * it exists, with progress reports, or encodes the chunks that writeShorts queues from the
 * recording thread. stopRecording asks the thread to stop and joins it. The thread's finish step
 * drains the queue, flushes the encoder, calls the base stopRecording and then onFinish.
 */
package com.galreria.funny.audio;

import android.os.SystemClock;

import com.galreria.funny.audio.lame.AndroidLame;
import com.galreria.funny.audio.lame.LameConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;

import files.FileUtils;
import io.IoUtils;

import record.AudioFileWriter;
import record.AudioParams;

public class Mp3Encoder extends AudioFileWriter {

    public interface EncodeListener {
        void onProgress(int progress);

        void onFinish();
    }

    public class EncodeThread extends Thread {
        /**
         * Set by requestStop. consumeLoop exits once it sees the flag, and finish encodes any
         * chunks still queued.
         */
        public boolean stopped = false;
        /**
         * pending holds copied chunks awaiting encoding, at most three, and recycled keeps encoded
         * arrays for enqueue to reuse. Each list is its own lock, and enqueue takes recycled while
         * it holds pending.
         */
        public final LinkedList<short[]> pending = new LinkedList<>();
        public final LinkedList<short[]> recycled = new LinkedList<>();

        public AndroidLame encoder;
        public byte[] mp3Buffer;

        public String outputPath;

        /**
         * The session this one replaces. run asks it to stop and waits up to 500 ms before opening
         * its own output.
         */
        public EncodeThread previousThread;

        public EncodeThread(EncodeThread thread) {
            previousThread = thread;
        }

        /**
         * Encodes the whole array, because enqueue sizes each queued array to exactly the samples
         * copied into it.
         */
        public final void encodeAll(short[] buffer) {
            encodeChunk(buffer, buffer.length);
        }

        /**
         * The LAME encoder is built on the first chunk from the current format, so in WAV mode it
         * uses the sample rate parsed from the header, with output at the same rate and 32 kbps.
         */
        public final void encodeChunk(short[] buffer, int size) {
            if (encoder == null) {
                encoder = new LameConfig()
                        .inSampleRate(Mp3Encoder.this.format.sampleRate)
                        .inChannels(Mp3Encoder.this.format.getChannelCount())
                        .channelMode(LameConfig.ChannelMode.DEFAULT)
                        .bitRate(32)
                        .outSampleRate(Mp3Encoder.this.format.sampleRate)
                        .build();
            }

            if (mp3Buffer == null) {
                // Size is chunkSize (samples per chunk) * 2 * 1.25 plus 7200.
                // For example, 4096 gives 7200 + 10240 = 17440 bytes. It is allocated once per
                // session.
                mp3Buffer = new byte[(int) (7200 + Mp3Encoder.this.format.chunkSize * 2 * 1.25)];
            }

            // The same buffer goes in as both left and right input, and only the bytes actually
            // produced are written.
            int outSize = encoder.encode(buffer, buffer, size, mp3Buffer);
            if (outSize > 0) {
                Mp3Encoder.this.writeBase(mp3Buffer, outSize);
            }
        }

        public final void consumeLoop() {
            while (!stopped) {
                short[] buffer = null;
                // Waits only when the queue is empty and no stop has been asked for (checked under
                // the lock, so a stop just before the wait is not missed). A wake from requestStop
                // can leave it empty, so poll may return null.
                synchronized (pending) {

                    if (pending.isEmpty() && !stopped) {
                        try {
                            pending.wait();
                        } catch (Exception ignore) {
                        }
                    }

                    buffer = pending.poll();
                }

                // Encoding happens outside the pending lock, so enqueue is not blocked meanwhile.
                // The array then goes to recycled for reuse.
                if (buffer != null) {
                    encodeAll(buffer);
                    synchronized (recycled) {
                        recycled.add(buffer);
                    }
                }
            }
        }

        /**
         * Replaces format with a new AudioParams for this file and reads 8192-byte blocks, each
         * turned into 4096 little-endian samples. Progress is the share of data bytes processed,
         * sent at most every 200 ms; for example 441000 of 882044 bytes gives 49. An IOException
         * ends reading early, and run still calls finish afterwards.
         */
        public void readWavFile() {

            FileInputStream inputStream = null;
            try {

                Mp3Encoder.this.format = new AudioParams();

                byte[] buffer = new byte[8192];
                short[] shortBuffer = new short[4096];
                // chunkSize, the samples per chunk, sizes mp3Buffer.
                Mp3Encoder.this.format.chunkSize = shortBuffer.length;

                final File file = new File(wavPath);
                final int fileSize = (int) file.length();

                long processed = 0;
                inputStream = new FileInputStream(file);

                // The header is parsed only when a full 44 bytes came back; otherwise format keeps
                // the values of the new AudioParams.
                int size = inputStream.read(buffer, 0, 44);
                if (size == 44) {
                    parseWavHeader(buffer);
                }

                long lastUpdate = SystemClock.uptimeMillis();

                while ((size = inputStream.read(buffer)) != -1) {
                    // java是大端，wave是小端
                    ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortBuffer);

                    // Using size / 2 encodes only the samples from this read. In a short last
                    // block the rest of the array still holds older samples, and those are not
                    // encoded.
                    encodeChunk(shortBuffer, size / 2);

                    processed += size;

                    long now = SystemClock.uptimeMillis();
                    if ((now - lastUpdate) >= 200) {
                        lastUpdate = now;
                        if (Mp3Encoder.this.listener != null) {
                            Mp3Encoder.this.listener.onProgress((int) ((processed * 100) / fileSize));
                        }
                    }
                }
            } catch (IOException e) {
                // do nothing
            } finally {
                IoUtils.closeQuietly(inputStream);
            }
        }

        public final void parseWavHeader(byte[] buffer) {
            if (buffer.length < 44) {
                // 不是标准wav文件格式，假定16位量化 mono 采样率44100
                Mp3Encoder.this.format.bitsPerSample = 16;
                Mp3Encoder.this.format.channelCount = 1;
                Mp3Encoder.this.format.sampleRate = 44100;
            } else {
                // Bytes 28 to 31 hold the byte rate (little-endian, read unsigned). Multiplying by 8
                // and dividing by bits per sample gives samples per second: 32000 * 8 / 16 = 16000.
                // Channel count stays 1.
                Mp3Encoder.this.format.bitsPerSample = buffer[34];
                Mp3Encoder.this.format.channelCount = 1;
                Mp3Encoder.this.format.sampleRate = (((buffer[31] & 0xFF) << 24) | ((buffer[30] & 0xFF) << 16) | ((buffer[29] & 0xFF) << 8) | (buffer[28] & 0xFF)) * 8 / Mp3Encoder.this.format.bitsPerSample;
            }
        }

        /**
         * Called on the recording thread. When three chunks are already waiting, the new one is
         * dropped, so a slow encoder loses audio instead of queuing without limit. The data is
         * copied because the recording thread reuses its read buffer. A recycled array is reused
         * only if its length equals size.
         */
        public void enqueue(short[] buffer, int size) {
            synchronized (pending) {

                // 队列已有3组数据，新数据就丢弃
                if (pending.size() >= 3) {
                    return;
                }

                short[] cache = null;

                synchronized (recycled) {
                    cache = recycled.poll();
                }

                if (cache == null) {
                    cache = new short[size];
                } else if (cache.length != size) {
                    cache = new short[size];
                }

                System.arraycopy(buffer, 0, cache, 0, size);
                pending.add(cache);
                // Wakes the consumer if it is waiting on an empty queue.
                pending.notify();
            }
        }

        public void setOutputPath(String path) {
            outputPath = path;
        }

        /**
         * consumeLoop checks the flag under the same lock before it waits, so the notifyAll here
         * either wakes it or comes before a check that sees the flag.
         */
        public void requestStop() {
            stopped = true;
            synchronized (pending) {
                pending.notifyAll();
            }
        }

        /**
         * The remaining chunks are encoded while pending is held, so a late enqueue waits for
         * them. Then LAME's buffered frames are flushed and written. The encoder and buffer are
         * reset, so a later session builds new ones, and the base stopRecording runs before
         * onFinish.
         */
        public final void finish() {
            synchronized (pending) {
                // 队列不为空，全部编码
                while (!pending.isEmpty()) {
                    encodeAll(pending.poll());
                }
            }

            // Skipped when nothing was encoded, since there is then no encoder or buffer to flush.
            if (encoder != null && mp3Buffer != null) {
                int size = encoder.flush(mp3Buffer);
                Mp3Encoder.this.writeBase(mp3Buffer, size);
            }

            encoder = null;
            mp3Buffer = null;

            synchronized (pending) {
                pending.clear();
            }

            synchronized (recycled) {
                recycled.clear();
            }

            Mp3Encoder.this.stopBase();

            if (listener != null) {
                listener.onFinish();
            }
        }

        /**
         * wavPath picks the mode: a file that exists is encoded directly, and otherwise the queue
         * filled by writeShorts is consumed.
         */
        @Override
        public void run() {
            if (previousThread != null && previousThread.isAlive()) {
                previousThread.requestStop();

                try {
                    previousThread.join(500);
                } catch (Exception ignore) {
                }
                previousThread = null;
            }

            Mp3Encoder.this.startBase(outputPath);

            if (FileUtils.exists(wavPath)) {
                readWavFile();
            } else {
                consumeLoop();
            }

            finish();
        }
    }

    // 单独的数据队列线程
    public EncodeThread encodeThread;

    public EncodeListener listener;
    public String wavPath;

    /**
     * Each call starts a new session thread linked to the previous one instead of reusing it.
     */
    @Override
    public void startRecording(String path) {
        encodeThread = new EncodeThread(encodeThread);
        encodeThread.setOutputPath(path);
        encodeThread.start();
    }

    /**
     * Returns once the session has encoded what was queued and closed its file.
     */
    @Override
    public void stopRecording() {
        if (encodeThread != null) {
            encodeThread.requestStop();
            try {
                encodeThread.join();
            } catch (InterruptedException ignore) {
            }
        }
    }

    /**
     * Raw bytes are ignored; this writer only takes 16-bit samples through writeShorts.
     */
    @Override
    public void writeBytes(byte[] buffer, int size) {
        // do nothing
    }

    /**
     * Chunks that arrive before the first startRecording are dropped.
     */
    @Override
    public void writeShorts(short[] buffer, int size) {
        if (encodeThread == null) {
            return;
        }
        encodeThread.enqueue(buffer, size);
    }

    /**
     * These let the encode thread reach the base AudioFileWriter methods that this class
     * overrides.
     */
    public final void startBase(String path) {
        super.startRecording(path);
    }

    public final void stopBase() {
        super.stopRecording();
    }

    public final void writeBase(byte[] buffer, int size) {
        super.writeBytes(buffer, size);
    }

    public void setListener(EncodeListener listener) {
        this.listener = listener;
    }

    public void setWavPath(String wavPath) {
        this.wavPath = wavPath;
    }
}
