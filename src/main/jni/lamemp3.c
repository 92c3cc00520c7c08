/*
 * liblamemp3: the JNI side of com.galreria.funny.audio.lame.AndroidLame over LAME (libmp3lame,
 * Debian package libmp3lame-dev). AndroidLame's natives are static, so there is one encoder per
 * process: initializing again closes the previous one. A mutex keeps two threads from using the
 * encoder at the same moment.
 *
 * Output is a raw MP3 frame stream that the Java side appends to a file; it never rewrites the
 * file afterwards, so no VBR/Info tag frame is reserved at the start.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <lame/lame.h>

static lame_global_flags *glf;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void close_encoder(void) {
    if (glf != NULL) {
        lame_close(glf);
        glf = NULL;
    }
}

/* Sets an ID3 text field from a Java string when the string is not null. */
static void set_tag(JNIEnv *env, jstring value, void (*setter)(lame_global_flags *, const char *)) {
    if (value == NULL) return;
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    if (chars == NULL) return;
    setter(glf, chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

JNIEXPORT void JNICALL Java_com_galreria_funny_audio_lame_AndroidLame_lameInitializeDefault
        (JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    close_encoder();
    glf = lame_init();
    if (glf != NULL) {
        lame_set_bWriteVbrTag(glf, 0);
        if (lame_init_params(glf) < 0) close_encoder();
    }
    pthread_mutex_unlock(&lock);
}

/*
 * Arguments as AndroidLame.initialize passes them: mode is AndroidLame.toChannelMode (LAME's
 * MPEG_mode: 0 stereo, 1 joint stereo, 3 mono, 4 not set = LAME chooses), vbr is
 * AndroidLame.toVbrMode (0 off, 2 rh, 3 abr, 4 mtrh; 6, "default", is LAME's vbr_default).
 * Zero or negative rates and bitrates leave LAME's defaults.
 */
JNIEXPORT void JNICALL Java_com_galreria_funny_audio_lame_AndroidLame_lameInitialize
        (JNIEnv *env, jclass cls, jint inSamplerate, jint outSamplerate, jint inChannelNum,
         jint outChannelNum, jfloat scaleInput, jint mode, jint vbr, jint brate, jint vbrQuality,
         jint minBRate, jint maxBRate, jint flags, jstring title, jstring artist, jstring album,
         jstring year, jstring comment) {
    pthread_mutex_lock(&lock);
    close_encoder();
    glf = lame_init();
    if (glf == NULL) {
        pthread_mutex_unlock(&lock);
        return;
    }
    lame_set_bWriteVbrTag(glf, 0);
    if (inSamplerate > 0) lame_set_in_samplerate(glf, inSamplerate);
    if (outSamplerate > 0) lame_set_out_samplerate(glf, outSamplerate);
    if (inChannelNum > 0) lame_set_num_channels(glf, inChannelNum);
    if (outChannelNum == 1 && (mode < 0 || mode == NOT_SET)) mode = MONO;
    if (scaleInput > 0) lame_set_scale(glf, scaleInput);
    if (mode >= STEREO && mode < MAX_INDICATOR) lame_set_mode(glf, (MPEG_mode) mode);
    if (vbr == 6) vbr = vbr_default;
    if (vbr >= vbr_off && vbr < vbr_max_indicator) lame_set_VBR(glf, (vbr_mode) vbr);
    if (brate > 0) {
        lame_set_brate(glf, brate);
        if (vbr == vbr_abr) lame_set_VBR_mean_bitrate_kbps(glf, brate);
    }
    if (vbrQuality >= 0 && vbrQuality <= 9) lame_set_VBR_q(glf, vbrQuality);
    if (minBRate > 0) lame_set_VBR_min_bitrate_kbps(glf, minBRate);
    if (maxBRate > 0) lame_set_VBR_max_bitrate_kbps(glf, maxBRate);
    (void) flags; /* no LAME setting is named by the Java side for it */
    if (title != NULL || artist != NULL || album != NULL || year != NULL || comment != NULL) {
        id3tag_init(glf);
        set_tag(env, title, id3tag_set_title);
        set_tag(env, artist, id3tag_set_artist);
        set_tag(env, album, id3tag_set_album);
        set_tag(env, year, id3tag_set_year);
        set_tag(env, comment, id3tag_set_comment);
    }
    if (lame_init_params(glf) < 0) close_encoder();
    pthread_mutex_unlock(&lock);
}

/* Returns the number of MP3 bytes written to mp3buf, or a negative LAME error (-1: no encoder). */
JNIEXPORT jint JNICALL Java_com_galreria_funny_audio_lame_AndroidLame_lameEncode
        (JNIEnv *env, jclass cls, jshortArray bufferLeft, jshortArray bufferRight, jint samples,
         jbyteArray mp3buf) {
    if (bufferLeft == NULL || mp3buf == NULL || samples <= 0) return 0;
    if (bufferRight == NULL) bufferRight = bufferLeft;
    jsize leftLen = (*env)->GetArrayLength(env, bufferLeft);
    jsize rightLen = (*env)->GetArrayLength(env, bufferRight);
    if (samples > leftLen) samples = leftLen;
    if (samples > rightLen) samples = rightLen;
    jsize outLen = (*env)->GetArrayLength(env, mp3buf);
    jshort *left = (*env)->GetShortArrayElements(env, bufferLeft, NULL);
    jshort *right = (*env)->GetShortArrayElements(env, bufferRight, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int result = -1;
    if (left != NULL && right != NULL && out != NULL) {
        pthread_mutex_lock(&lock);
        if (glf != NULL) {
            result = lame_encode_buffer(glf, left, right, samples, (unsigned char *) out, outLen);
        }
        pthread_mutex_unlock(&lock);
    }
    if (out != NULL) (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    if (right != NULL) (*env)->ReleaseShortArrayElements(env, bufferRight, right, JNI_ABORT);
    if (left != NULL) (*env)->ReleaseShortArrayElements(env, bufferLeft, left, JNI_ABORT);
    return result;
}

/* samples counts frames per channel; the buffer holds them interleaved (L R L R ...). */
JNIEXPORT jint JNICALL Java_com_galreria_funny_audio_lame_AndroidLame_lameEncodeInterleaved
        (JNIEnv *env, jclass cls, jshortArray mpcm, jint samples, jbyteArray mp3buf) {
    if (mpcm == NULL || mp3buf == NULL || samples <= 0) return 0;
    jsize pcmLen = (*env)->GetArrayLength(env, mpcm);
    jsize outLen = (*env)->GetArrayLength(env, mp3buf);
    jshort *pcm = (*env)->GetShortArrayElements(env, mpcm, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int result = -1;
    if (pcm != NULL && out != NULL) {
        pthread_mutex_lock(&lock);
        if (glf != NULL) {
            int channels = lame_get_num_channels(glf);
            if (channels < 1) channels = 1;
            if (samples > pcmLen / channels) samples = pcmLen / channels;
            if (channels == 2) {
                result = lame_encode_buffer_interleaved(glf, pcm, samples, (unsigned char *) out, outLen);
            } else {
                result = lame_encode_buffer(glf, pcm, pcm, samples, (unsigned char *) out, outLen);
            }
        }
        pthread_mutex_unlock(&lock);
    }
    if (out != NULL) (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    if (pcm != NULL) (*env)->ReleaseShortArrayElements(env, mpcm, pcm, JNI_ABORT);
    return result;
}

/* Writes the last frames (and an ID3v1 tag when tags were given); returns the byte count. */
JNIEXPORT jint JNICALL Java_com_galreria_funny_audio_lame_AndroidLame_lameFlush
        (JNIEnv *env, jclass cls, jbyteArray mp3buf) {
    if (mp3buf == NULL) return 0;
    jsize outLen = (*env)->GetArrayLength(env, mp3buf);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int result = -1;
    if (out != NULL) {
        pthread_mutex_lock(&lock);
        if (glf != NULL) result = lame_encode_flush(glf, (unsigned char *) out, outLen);
        pthread_mutex_unlock(&lock);
        (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    }
    return result;
}

JNIEXPORT void JNICALL Java_com_galreria_funny_audio_lame_AndroidLame_lameClose
        (JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    close_encoder();
    pthread_mutex_unlock(&lock);
}
