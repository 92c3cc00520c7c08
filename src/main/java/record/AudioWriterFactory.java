/*
 * Picks the writer for a format: plain AudioFileWriter for raw PCM, Mp3Encoder for MP3, and
 * WavAudioWriter for WAV or any other value.
 */
package record;

import com.galreria.funny.audio.Mp3Encoder;

public class AudioWriterFactory {
    public static AudioFileWriter create(AudioFormat format) {
        AudioFileWriter writer;
        switch (format) {
            case PCM:
                writer = new AudioFileWriter();
                break;
            case WAV:
                writer = new WavAudioWriter();
                break;
            case MP3:
                writer = new Mp3Encoder();
                break;
            default:
                writer = new WavAudioWriter();
                break;
        }
        return writer;
    }
}
