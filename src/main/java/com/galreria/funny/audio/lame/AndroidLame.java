package com.galreria.funny.audio.lame;

/**
 * Class using the LAME native library to encode PCM audio to mp3
 */
public class AndroidLame {

	static {
		// Unlike VoiceChanger, a load failure here is not caught, so using this class then fails.
		System.loadLibrary("lamemp3");
	}
	
	/**
	 * Uses the native defaults; no LameConfig is read.
	 */
	public AndroidLame() {
		lameInitializeDefault();
	}

	/**
	 * Constructor used to initialize LAME
	 * @param config The encoder configuration
	 */
	public AndroidLame(LameConfig config) {
		initialize(config);
	}

	/**
	 * The number goes straight to lameInitialize as its mode argument. A null mode throws
	 * NullPointerException. 2 is never produced, and -1 only for a constant not listed.
	 */
	public static int toChannelMode(LameConfig.ChannelMode mode) {
	    int result = -1;
	    switch (mode) {
	    case STEREO:
	        result = 0;
	        break;
	    case JSTEREO:
	        result = 1;
	        break;
	    case MONO:
	        result = 3;
	        break;
	    case DEFAULT:
	        result = 4;
	        break;
	    }
	    return result;
	}
	
	/**
	 * The number goes straight to lameInitialize as its vbr argument. A null mode throws
	 * NullPointerException. 1 and 5 are never produced, and -1 only for a constant not listed.
	 */
	public static int toVbrMode(LameConfig.VbrMode mode) {
	    int result = -1;
	    switch (mode) {
	    case VBR_OFF:
	        result = 0;
	        break;
	    case VBR_RH:
	        result = 2;
	        break;
	    case VBR_ABR:
	        result = 3;
	        break;
	    case VBR_MTRH:
	        result = 4;
	        break;
	    case VBR_DEFAUT:
	        result = 6;
	        break;
	    }
	    return result;
	}

	/**
	 * Arguments are positional and must keep lameInitialize's order. config.quality fills the
	 * parameter named scaleInput. config and both enum fields must be non-null.
	 */
	public final void initialize(LameConfig config) {
		lameInitialize(config.inSampleRate,
		            config.outSampleRate,
		            config.inChannels,
		            config.outChannels,
		            config.quality,
		            toChannelMode(config.channelMode),
		            toVbrMode(config.vbrMode),
		            config.bitrate,
		            config.vbrQuality,
		            config.minBitrate,
		            config.maxBitrate,
		            config.flags,
		            config.title,
		            config.artist,
		            config.album,
		            config.year,
		            config.comment);
	}

	/**
	 * Function to encode pcm data in mp3
	 * @param bufferLeft The short array buffer containing the audio data from the left channel
	 * @param bufferRight The short array buffer containing the audio data from the right channel if there is one
	 * @param samples The number of samples
	 * @param mp3buf The byte array that will contain the encoded audio data
	 * @return The result of the native encoder
	 */
	public int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
		return lameEncode(bufferLeft, bufferRight, samples, mp3buf);
	}
	
	/**
	 * Function to flush the mp3buffer and write the final frame to mp3
	 * @param mp3buf The byte array that will contain the encoded audio data
	 * @return The result of the native flush
	 *  
	 */
	public int flush(byte[] mp3buf) {
		// Call after the last encode so the final buffered frame lands in mp3buf.
		return lameFlush(mp3buf);
	}
	
	private static native void lameInitializeDefault();
	
	private static native void lameInitialize(int inSamplerate,
            int outSamplerate,
            int inChannelNum,
            int outChannelNum,
            float scaleInput,
            int mode,
            int vbr,
            int brate,
            int vbrQuality,
            int minBRate,
            int maxBRate,
            int flags,
            String title,
            String artist,
            String album,
            String year,
            String comment);
	
	private static native int lameEncode(short[] bufferLeft, short[] bufferRight, int samples,
			byte[] mp3buf);

	private static native int lameEncodeInterleaved(short[] mpcm, int samples,
            byte[] mp3buf);
	
	private static native int lameFlush(byte[] mp3buf);

	private static native void lameClose();
}
