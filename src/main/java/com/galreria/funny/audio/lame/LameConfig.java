/*
 * Mutable encoder settings, filled by chained setters and turned into an AndroidLame by build,
 * which passes this config to the AndroidLame constructor.
 */
package com.galreria.funny.audio.lame;

/**
 * Encoder settings for {@link AndroidLame}: builder methods used by Mp3Encoder and the fields
 * AndroidLame.initialize passes on. Defaults follow LAME's own (quality/scale 1, CBR 128 kbps).
 */
public class LameConfig {

    public enum ChannelMode { STEREO, JSTEREO, MONO, DEFAULT }

    /** VBR_DEFAUT keeps the callers' spelling. */
    public enum VbrMode { VBR_OFF, VBR_RH, VBR_ABR, VBR_MTRH, VBR_DEFAUT }

    public int inSampleRate = 44100;
    public int outSampleRate = 0; // 0 = same as input
    public int inChannels = 2;
    public int outChannels = 0; // 0 = chosen from channelMode
    /** Passed to LAME as the input scale factor. */
    public float quality = 1f;
    public ChannelMode channelMode = ChannelMode.DEFAULT;
    public VbrMode vbrMode = VbrMode.VBR_OFF;
    /**
     * Constant bit rate in kbps, set through bitRate.
     */
    public int bitrate = 128;
    public int vbrQuality = 5;
    public int minBitrate = 0;
    public int maxBitrate = 0;
    public int flags = 0;
    /**
     * The text fields stay null unless assigned directly; no setter covers them.
     */
    public String title;
    public String artist;
    public String album;
    public String year;
    public String comment;

    /**
     * Each setter assigns one field and returns this, so calls chain before build; fields without
     * a setter are assigned directly.
     */
    public LameConfig inSampleRate(int rate) { inSampleRate = rate; return this; }

    public LameConfig outSampleRate(int rate) { outSampleRate = rate; return this; }

    public LameConfig inChannels(int channels) { inChannels = channels; return this; }

    public LameConfig outChannels(int channels) { outChannels = channels; return this; }

    public LameConfig channelMode(ChannelMode mode) { channelMode = mode; return this; }

    public LameConfig vbrMode(VbrMode mode) { vbrMode = mode; return this; }

    public LameConfig bitRate(int kbps) { bitrate = kbps; return this; }

    public LameConfig quality(float scale) { quality = scale; return this; }

    /**
     * Creates a new AndroidLame from this config on each call.
     */
    public AndroidLame build() {
        return new AndroidLame(this);
    }
}
