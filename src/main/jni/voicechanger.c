/*
 * libvoicechanger: the JNI side of com.galreria.funny.audio.impl.VoiceChangerJNI, built for the
 * machine the app runs on (no FMOD). It decodes the input (MP3/MP2 with libmpg123, or a PCM/float
 * WAV), mixes it down to mono, applies the selected effect and either "plays" it or saves it as a
 * canonical 44-byte-header WAV (PCM 16-bit little-endian, mono, input sample rate), calling the
 * Java static VoiceChangerJNI.notifySavePercent(int 0..100) along the way.
 *
 * Playback has no audio device here: it follows the clock, so isPlaying/getPosition/getDuration
 * tell the truth about the rendered timeline (pause, resume and the end of the audio included).
 *
 * Effect ids are ListItem.id (app/recording/ItemList.java) and the four parameters are
 * ListItem.valueA..D, percentages that ItemList computes from real units; they are mapped back
 * with the inverse of the same conversions:
 *   tempo  A: 0.3..2.0  speed and pitch together (resampling, like a playback-rate change)
 *   rate   B: 0.5..2.0  pitch shift that keeps the duration
 *   gain   A: 1..20     modulation frequency in Hz      volume B: 10..100 modulation depth in %
 *   speed  B: 600..2200 telephone band centre in Hz
 *   pitch  C: 10..1000  echo delay in ms                brightness D: 10..100 echo feedback in %
 *   0 none | 1 alien: vibrato (A Hz, B depth) | 2 child, 4 horrible, 6 lolita, 7 man, 8 minions,
 *   9 old man, 11 sloth, 13 woman: pitch shift (B) then tempo (A) | 3 echo, 10 robot: echo with
 *   feedback (C delay, D feedback; robot's 10 ms/90 % makes a metallic comb) | 5 joke: tremolo
 *   (A Hz, B depth) | 12 tel: tempo (A), telephone band-pass around B and a little overdrive.
 *
 * All natives are static and VoiceChanger calls them from one task thread; a mutex guards the
 * state anyway.
 */
#include <jni.h>
#include <errno.h>
#include <math.h>
#include <mpg123.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>

#ifndef M_PI
#define M_PI 3.14159265358979323846
#endif

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* parameters for the next play/save (percent) */
static int param_a, param_b, param_c, param_d;

/* decoded input, mono, sample values in the 16-bit range */
static char *src_path;
static float *src;
static long src_len;
static int src_rate = 44100;

/* rendered audio for playback and the key it was rendered with */
static float *out;
static long out_len;
static int out_effect = -1, out_a, out_b, out_c, out_d;

/* clock-driven playback */
static int playing;
static long play_base_ms;   /* position when playback (re)started or paused */
static long play_start_ms;  /* clock when playback (re)started */

/* ------------------------------------------------------------------ progress */

typedef struct {
    JNIEnv *env;
    jclass cls;
    jmethodID method;
    int last;
    int lo, hi; /* the current stage's share of 0..100 */
} progress_t;

static void progress_init(progress_t *p, JNIEnv *env, jclass cls) {
    p->env = env;
    p->cls = cls;
    p->last = -1;
    p->lo = 0;
    p->hi = 100;
    p->method = env != NULL ? (*env)->GetStaticMethodID(env, cls, "notifySavePercent", "(I)V") : NULL;
    if (p->method == NULL && env != NULL && (*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
}

static void progress_report(progress_t *p, int percent) {
    if (p == NULL || p->method == NULL) return;
    if (percent < 0) percent = 0;
    if (percent > 100) percent = 100;
    if (percent == p->last) return;
    p->last = percent;
    (*p->env)->CallStaticVoidMethod(p->env, p->cls, p->method, (jint) percent);
    if ((*p->env)->ExceptionCheck(p->env)) {
        /* a failing callback must not abort the save */
        (*p->env)->ExceptionDescribe(p->env);
        (*p->env)->ExceptionClear(p->env);
    }
}

static void progress_stage(progress_t *p, int lo, int hi) {
    if (p == NULL) return;
    p->lo = lo;
    p->hi = hi;
    progress_report(p, lo);
}

/* done of total within the current stage; cheap enough to call every few thousand samples */
static void progress_step(progress_t *p, long done, long total) {
    if (p == NULL || total <= 0) return;
    progress_report(p, p->lo + (int) ((double) (p->hi - p->lo) * done / total));
}

#define STEP(p, i, n) do { if (((i) & 8191) == 0) progress_step((p), (i), (n)); } while (0)

/* ------------------------------------------------------------------ clock */

static long now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long) ts.tv_sec * 1000L + ts.tv_nsec / 1000000L;
}

static long duration_ms(void) {
    long len = out != NULL ? out_len : src_len;
    if (src_rate <= 0 || len <= 0) return 0;
    return (long) ((double) len * 1000.0 / src_rate);
}

/* Position now; ends playback (back to the start) when the audio has run out. */
static long position_ms(void) {
    if (!playing) return play_base_ms;
    long pos = play_base_ms + (now_ms() - play_start_ms);
    if (pos >= duration_ms()) {
        playing = 0;
        play_base_ms = 0;
        return 0;
    }
    return pos;
}

static void play_start(void) {
    if (duration_ms() <= 0) return;
    if (play_base_ms >= duration_ms() || play_base_ms < 0) play_base_ms = 0;
    play_start_ms = now_ms();
    playing = 1;
}

static void play_stop(void) {
    if (playing) {
        play_base_ms = position_ms();
        playing = 0;
    }
}

/* ------------------------------------------------------------------ input */

static void free_output(void) {
    free(out);
    out = NULL;
    out_len = 0;
    out_effect = -1;
}

static void free_all(void) {
    playing = 0;
    play_base_ms = 0;
    free_output();
    free(src);
    src = NULL;
    src_len = 0;
    free(src_path);
    src_path = NULL;
}

static uint32_t le32(const unsigned char *b) {
    return (uint32_t) b[0] | ((uint32_t) b[1] << 8) | ((uint32_t) b[2] << 16) | ((uint32_t) b[3] << 24);
}

static uint16_t le16(const unsigned char *b) {
    return (uint16_t) (b[0] | (b[1] << 8));
}

/* Reads a RIFF/WAVE file: PCM 8/16/24/32-bit or 32-bit float, any channel count, mixed to mono. */
static int decode_wav(FILE *f, float **samples, long *count, int *rate, progress_t *p) {
    unsigned char head[12], chunk[8], fmt[40];
    if (fread(head, 1, 12, f) != 12 || memcmp(head, "RIFF", 4) != 0 || memcmp(head + 8, "WAVE", 4) != 0) return 0;
    int format = 0, channels = 0, bits = 0, have_fmt = 0;
    uint32_t sample_rate = 0;
    while (fread(chunk, 1, 8, f) == 8) {
        uint32_t size = le32(chunk + 4);
        if (memcmp(chunk, "fmt ", 4) == 0) {
            size_t want = size < sizeof(fmt) ? size : sizeof(fmt);
            if (want < 16 || fread(fmt, 1, want, f) != want) return 0;
            format = le16(fmt);
            channels = le16(fmt + 2);
            sample_rate = le32(fmt + 4);
            bits = le16(fmt + 14);
            if (format == 0xFFFE && want >= 26) format = le16(fmt + 24); /* extensible: sub-format */
            have_fmt = 1;
            if (fseek(f, (long) (size - want + (size & 1)), SEEK_CUR) != 0) return 0;
        } else if (memcmp(chunk, "data", 4) == 0) {
            if (!have_fmt || channels <= 0 || sample_rate == 0) return 0;
            if (!(format == 1 && (bits == 8 || bits == 16 || bits == 24 || bits == 32)) && !(format == 3 && bits == 32)) return 0;
            int bytes = bits / 8;
            int frame = bytes * channels;
            /* a streaming writer may leave the size 0 or too big: read what is there */
            long start = ftell(f);
            fseek(f, 0, SEEK_END);
            long avail = ftell(f) - start;
            fseek(f, start, SEEK_SET);
            if (size == 0 || size == 0xFFFFFFFFu || (long) size > avail) size = (uint32_t) avail;
            long frames = (long) size / frame;
            float *data = malloc(sizeof(float) * (frames > 0 ? frames : 1));
            unsigned char *buf = malloc((size_t) frame * 4096);
            if (data == NULL || buf == NULL) {
                free(data);
                free(buf);
                return 0;
            }
            long done = 0;
            while (done < frames) {
                long n = frames - done < 4096 ? frames - done : 4096;
                if ((long) fread(buf, (size_t) frame, (size_t) n, f) != n) break;
                for (long i = 0; i < n; i++) {
                    double sum = 0;
                    for (int c = 0; c < channels; c++) {
                        const unsigned char *s = buf + i * frame + c * bytes;
                        double v;
                        if (format == 3) {
                            float fv;
                            uint32_t u = le32(s);
                            memcpy(&fv, &u, 4);
                            v = fv * 32768.0;
                        } else if (bits == 8) {
                            v = (s[0] - 128) * 256.0;
                        } else if (bits == 16) {
                            v = (int16_t) le16(s);
                        } else if (bits == 24) {
                            int32_t iv = (int32_t) ((uint32_t) s[0] << 8 | (uint32_t) s[1] << 16 | (uint32_t) s[2] << 24);
                            v = iv / 65536.0;
                        } else {
                            v = (int32_t) le32(s) / 65536.0;
                        }
                        sum += v;
                    }
                    data[done + i] = (float) (sum / channels);
                }
                done += n;
                progress_step(p, done, frames);
            }
            free(buf);
            *samples = data;
            *count = done;
            *rate = (int) sample_rate;
            return done > 0;
        } else {
            if (fseek(f, (long) (size + (size & 1)), SEEK_CUR) != 0) return 0;
        }
    }
    return 0;
}

/* Decodes MPEG audio (MP3, also MP2/MP1) with libmpg123 to 16-bit, mixed to mono. */
static int decode_mpeg(const char *path, float **samples, long *count, int *rate, progress_t *p) {
    int err = MPG123_OK;
    static int mpg123_ready;
    if (!mpg123_ready) {
        if (mpg123_init() != MPG123_OK) return 0;
        mpg123_ready = 1;
    }
    mpg123_handle *mh = mpg123_new(NULL, &err);
    if (mh == NULL) return 0;
    mpg123_param(mh, MPG123_ADD_FLAGS, MPG123_QUIET, 0.0);
    mpg123_format_none(mh);
    const long *rates = NULL;
    size_t rate_count = 0;
    mpg123_rates(&rates, &rate_count);
    for (size_t i = 0; i < rate_count; i++) {
        mpg123_format(mh, rates[i], MPG123_MONO | MPG123_STEREO, MPG123_ENC_SIGNED_16);
    }
    if (mpg123_open(mh, path) != MPG123_OK) {
        mpg123_delete(mh);
        return 0;
    }
    long r = 0;
    int channels = 0, encoding = 0;
    if (mpg123_getformat(mh, &r, &channels, &encoding) != MPG123_OK || channels <= 0) {
        mpg123_close(mh);
        mpg123_delete(mh);
        return 0;
    }
    off_t expected = mpg123_length(mh); /* an estimate without a scan; used for progress only */
    long cap = expected > 0 ? (long) expected + 1152 : (long) r * 10;
    long n = 0;
    float *data = malloc(sizeof(float) * cap);
    size_t buf_size = 1152 * 2 * 2 * 8;
    unsigned char *buf = malloc(buf_size);
    if (data == NULL || buf == NULL) {
        free(data);
        free(buf);
        mpg123_close(mh);
        mpg123_delete(mh);
        return 0;
    }
    for (;;) {
        size_t done = 0;
        err = mpg123_read(mh, buf, buf_size, &done);
        if (err == MPG123_NEW_FORMAT) {
            long nr;
            int nc, ne;
            if (mpg123_getformat(mh, &nr, &nc, &ne) == MPG123_OK && nc > 0) channels = nc;
        }
        long frames = (long) (done / (2 * (size_t) channels));
        if (frames > 0) {
            if (n + frames > cap) {
                long ncap = cap * 2 > n + frames ? cap * 2 : n + frames;
                float *grown = realloc(data, sizeof(float) * ncap);
                if (grown == NULL) break;
                data = grown;
                cap = ncap;
            }
            const int16_t *s = (const int16_t *) buf;
            for (long i = 0; i < frames; i++) {
                int sum = 0;
                for (int c = 0; c < channels; c++) sum += s[i * channels + c];
                data[n + i] = (float) sum / channels;
            }
            n += frames;
            if (expected > 0) progress_step(p, n < expected ? n : expected, expected);
        }
        if (err != MPG123_OK && err != MPG123_NEW_FORMAT) break; /* MPG123_DONE or an error */
    }
    free(buf);
    mpg123_close(mh);
    mpg123_delete(mh);
    if (n <= 0) {
        free(data);
        return 0;
    }
    *samples = data;
    *count = n;
    *rate = (int) r;
    return 1;
}

/* Decodes path unless it is the input already decoded. */
static int decode(const char *path, progress_t *p) {
    if (path == NULL) return 0;
    if (src != NULL && src_path != NULL && strcmp(path, src_path) == 0) return 1;
    free_all();
    FILE *f = fopen(path, "rb");
    if (f == NULL) return 0;
    char magic[4] = {0};
    size_t got = fread(magic, 1, 4, f);
    rewind(f);
    float *data = NULL;
    long count = 0;
    int rate = 0, ok;
    if (got == 4 && memcmp(magic, "RIFF", 4) == 0) {
        ok = decode_wav(f, &data, &count, &rate, p);
        fclose(f);
    } else {
        fclose(f);
        ok = decode_mpeg(path, &data, &count, &rate, p);
    }
    if (!ok) return 0;
    src = data;
    src_len = count;
    src_rate = rate > 0 ? rate : 44100;
    src_path = strdup(path);
    return 1;
}

/* ------------------------------------------------------------------ effects */

static int clamp_percent(int v) {
    return v < 0 ? 0 : v > 100 ? 100 : v;
}

/* Percentages lose a little on the way (1.0 becomes 41 % and comes back as 0.997): snap to 1. */
static float snap_one(float v) {
    return fabsf(v - 1.0f) < 0.01f ? 1.0f : v;
}

static float tempo_of(int p) { return snap_one(0.3f + clamp_percent(p) * 1.7f / 100.0f); }
static float rate_of(int p) { return snap_one(0.5f + clamp_percent(p) * 1.5f / 100.0f); }
static float mod_hz_of(int p) { return 1.0f + clamp_percent(p) * 19.0f / 100.0f; }
static float depth_of(int p) { return (10.0f + clamp_percent(p) * 90.0f / 100.0f) / 100.0f; }
static float centre_hz_of(int p) { return 600.0f + clamp_percent(p) * 1600.0f / 100.0f; }
static float delay_ms_of(int p) { return 10.0f + clamp_percent(p) * 990.0f / 100.0f; }
static float feedback_of(int p) { return (10.0f + clamp_percent(p) * 90.0f / 100.0f) / 100.0f; }

/* x at a fractional index, 0 outside */
static inline float sample_at(const float *x, long n, double pos) {
    if (pos < 0) return 0;
    long i = (long) pos;
    if (i >= n - 1) return i == n - 1 ? x[i] : 0;
    float f = (float) (pos - i);
    return x[i] + (x[i + 1] - x[i]) * f;
}

typedef struct {
    double b0, b1, b2, a1, a2, z1, z2;
} biquad_t;

/* RBJ cookbook low- or high-pass, Q = 1/sqrt(2) */
static void biquad_init(biquad_t *q, int highpass, double freq, int rate) {
    double w = 2 * M_PI * freq / rate;
    double cw = cos(w), alpha = sin(w) / (2 * 0.70710678);
    double a0 = 1 + alpha;
    if (highpass) {
        q->b0 = (1 + cw) / 2 / a0;
        q->b1 = -(1 + cw) / a0;
    } else {
        q->b0 = (1 - cw) / 2 / a0;
        q->b1 = (1 - cw) / a0;
    }
    q->b2 = q->b0;
    q->a1 = -2 * cw / a0;
    q->a2 = (1 - alpha) / a0;
    q->z1 = q->z2 = 0;
}

static inline float biquad_run(biquad_t *q, float x) {
    double y = q->b0 * x + q->z1;
    q->z1 = q->b1 * x - q->a1 * y + q->z2;
    q->z2 = q->b2 * x - q->a2 * y;
    return (float) y;
}

/*
 * Pitch shift that keeps the duration: two taps read the input through a delay that sweeps by
 * (1 - ratio) per sample across a 50 ms window, half a window apart, cross-faded with sin^2
 * weights that sum to one, so each wrap of the delay is silent.
 */
static float *pitch_shift(const float *x, long n, int rate, float ratio, progress_t *p) {
    float *y = malloc(sizeof(float) * (n > 0 ? n : 1));
    if (y == NULL) return NULL;
    double window = rate * 0.05;
    double slope = 1.0 - ratio;
    double d = 0;
    for (long i = 0; i < n; i++) {
        double acc = 0;
        for (int k = 0; k < 2; k++) {
            double dk = fmod(d + k * window / 2, window);
            double w = sin(M_PI * dk / window);
            acc += sample_at(x, n, i - dk) * w * w;
        }
        y[i] = (float) acc;
        d = fmod(d + slope, window);
        if (d < 0) d += window;
        STEP(p, i, n);
    }
    return y;
}

/* Plays at speed times the rate (faster and higher above 1), anti-aliased when speeding up. */
static float *resample(const float *x, long n, int rate, float speed, long *out_n, progress_t *p) {
    long m = (long) (n / speed);
    if (m < 1) m = 1;
    float *y = malloc(sizeof(float) * m);
    if (y == NULL) return NULL;
    const float *in = x;
    float *filtered = NULL;
    if (speed > 1.0f) {
        filtered = malloc(sizeof(float) * (n > 0 ? n : 1));
        if (filtered != NULL) {
            biquad_t a, b;
            biquad_init(&a, 0, 0.45 * rate / speed, rate);
            biquad_init(&b, 0, 0.45 * rate / speed, rate);
            for (long i = 0; i < n; i++) filtered[i] = biquad_run(&b, biquad_run(&a, x[i]));
            in = filtered;
        }
    }
    for (long i = 0; i < m; i++) {
        y[i] = sample_at(in, n, (double) i * speed);
        STEP(p, i, m);
    }
    free(filtered);
    *out_n = m;
    return y;
}

/*
 * Echo: the output is the dry signal plus a delay line whose first repeat comes at full level
 * and each further one scaled by feedback; the tail runs until it falls below 1 % (at most 5 s).
 */
static float *echo(const float *x, long n, int rate, float delay_ms, float feedback, long *out_n, progress_t *p) {
    long delay = (long) (rate * delay_ms / 1000.0f);
    if (delay < 1) delay = 1;
    double repeats = feedback > 0.001f ? log(0.01) / log(feedback) + 1 : 1;
    long tail = (long) (delay * repeats);
    if (tail > rate * 5L) tail = rate * 5L;
    long m = n + tail;
    float *y = malloc(sizeof(float) * m);
    float *line = malloc(sizeof(float) * m);
    if (y == NULL || line == NULL) {
        free(y);
        free(line);
        return NULL;
    }
    for (long i = 0; i < m; i++) {
        float wet = 0;
        if (i >= delay) wet = (i - delay < n ? x[i - delay] : 0) + feedback * line[i - delay];
        line[i] = wet;
        y[i] = (i < n ? x[i] : 0) + wet;
        STEP(p, i, m);
    }
    free(line);
    *out_n = m;
    return y;
}

/* Vibrato: the pitch wobbles at hz through a delay swinging by up to 2 ms times depth. */
static float *vibrato(const float *x, long n, int rate, float hz, float depth, progress_t *p) {
    float *y = malloc(sizeof(float) * (n > 0 ? n : 1));
    if (y == NULL) return NULL;
    double base = rate * 0.002;
    double w = 2 * M_PI * hz / rate;
    for (long i = 0; i < n; i++) {
        double d = base * (1.0 + depth * sin(w * i));
        y[i] = sample_at(x, n, i - d);
        STEP(p, i, n);
    }
    return y;
}

/* Tremolo: the level dips by depth at hz. */
static float *tremolo(const float *x, long n, int rate, float hz, float depth, progress_t *p) {
    float *y = malloc(sizeof(float) * (n > 0 ? n : 1));
    if (y == NULL) return NULL;
    double w = 2 * M_PI * hz / rate;
    for (long i = 0; i < n; i++) {
        y[i] = (float) (x[i] * (1.0 - depth * 0.5 * (1.0 + sin(w * i))));
        STEP(p, i, n);
    }
    return y;
}

/* Telephone: 4th-order band from centre/4.5 to centre*2.4 (300..3400 Hz around 1400), overdriven. */
static float *telephone(const float *x, long n, int rate, float centre, progress_t *p) {
    float *y = malloc(sizeof(float) * (n > 0 ? n : 1));
    if (y == NULL) return NULL;
    double high = centre * 2.4;
    if (high > rate * 0.45) high = rate * 0.45;
    biquad_t h1, h2, l1, l2;
    biquad_init(&h1, 1, centre / 4.5, rate);
    biquad_init(&h2, 1, centre / 4.5, rate);
    biquad_init(&l1, 0, high, rate);
    biquad_init(&l2, 0, high, rate);
    for (long i = 0; i < n; i++) {
        float v = biquad_run(&l2, biquad_run(&l1, biquad_run(&h2, biquad_run(&h1, x[i]))));
        y[i] = (float) (32767.0 * tanh(v * 2.0 / 32767.0));
        STEP(p, i, n);
    }
    return y;
}

/* Replaces *x (length *n) by next (length next_n) when next is not NULL. */
static int take(float **x, long *n, float *next, long next_n, int owned) {
    if (next == NULL) return 0;
    if (owned) free(*x);
    *x = next;
    *n = next_n;
    return 1;
}

/*
 * Renders effect over the decoded input with parameters a..d; returns a new buffer (length in
 * *n) or NULL when out of memory. Progress covers the caller's stage.
 */
static float *render(int effect, int a, int b, int c, int d, long *n, progress_t *p) {
    float *x = (float *) src;
    long len = src_len;
    int owned = 0, ok = 1;
    int lo = p != NULL ? p->lo : 0, hi = p != NULL ? p->hi : 100, mid = (lo + hi) / 2;
    switch (effect) {
    case 2: case 4: case 6: case 7: case 8: case 9: case 11: case 13: {
        /* child, horrible, lolita, man, minions, old man, sloth, woman */
        float ratio = rate_of(b), speed = tempo_of(a);
        progress_stage(p, lo, mid);
        if (ratio != 1.0f) {
            ok = take(&x, &len, pitch_shift(x, len, src_rate, ratio, p), len, owned);
            owned = 1;
        }
        progress_stage(p, mid, hi);
        if (ok && speed != 1.0f) {
            long m = 0;
            float *y = resample(x, len, src_rate, speed, &m, p);
            ok = take(&x, &len, y, m, owned);
            owned = 1;
        }
        break;
    }
    case 3: case 10: { /* echo, robot */
        long m = 0;
        float *y = echo(x, len, src_rate, delay_ms_of(c), feedback_of(d), &m, p);
        ok = take(&x, &len, y, m, owned);
        owned = 1;
        break;
    }
    case 1: /* alien */
        ok = take(&x, &len, vibrato(x, len, src_rate, mod_hz_of(a), depth_of(b), p), len, owned);
        owned = 1;
        break;
    case 5: /* joke */
        ok = take(&x, &len, tremolo(x, len, src_rate, mod_hz_of(a), depth_of(b), p), len, owned);
        owned = 1;
        break;
    case 12: { /* tel */
        float speed = tempo_of(a);
        progress_stage(p, lo, mid);
        if (speed != 1.0f) {
            long m = 0;
            float *y = resample(x, len, src_rate, speed, &m, p);
            ok = take(&x, &len, y, m, owned);
            owned = 1;
        }
        progress_stage(p, mid, hi);
        if (ok) {
            ok = take(&x, &len, telephone(x, len, src_rate, centre_hz_of(b), p), len, owned);
            owned = 1;
        }
        break;
    }
    default: /* 0 none */
        break;
    }
    if (!ok) {
        if (owned) free(x);
        return NULL;
    }
    if (!owned) {
        float *copy = malloc(sizeof(float) * (len > 0 ? len : 1));
        if (copy == NULL) return NULL;
        memcpy(copy, x, sizeof(float) * len);
        x = copy;
    }
    /* pull the level back under full scale where the effect pushed it over */
    float peak = 0;
    for (long i = 0; i < len; i++) {
        float v = fabsf(x[i]);
        if (v > peak) peak = v;
    }
    if (peak > 32767.0f) {
        float scale = 32767.0f / peak;
        for (long i = 0; i < len; i++) x[i] *= scale;
    }
    progress_report(p, hi);
    *n = len;
    return x;
}

/* Makes sure the playback buffer holds the current effect and parameters. */
static int prepare_output(int effect) {
    if (out != NULL && out_effect == effect && out_a == param_a && out_b == param_b
            && out_c == param_c && out_d == param_d) {
        return 1;
    }
    long old_duration = duration_ms();
    long n = 0;
    float *y = render(effect, param_a, param_b, param_c, param_d, &n, NULL);
    if (y == NULL) return 0;
    free_output();
    out = y;
    out_len = n;
    out_effect = effect;
    out_a = param_a;
    out_b = param_b;
    out_c = param_c;
    out_d = param_d;
    /* new timeline: keep the same share of it */
    if (old_duration > 0) play_base_ms = (long) ((double) play_base_ms * duration_ms() / old_duration);
    return 1;
}

/* ------------------------------------------------------------------ output */

static void make_parent_dirs(const char *path) {
    char *copy = strdup(path);
    if (copy == NULL) return;
    for (char *s = copy + 1; *s; s++) {
        if (*s == '/') {
            *s = 0;
            if (mkdir(copy, 0775) != 0 && errno != EEXIST) break;
            *s = '/';
        }
    }
    free(copy);
}

static void put32(unsigned char *b, uint32_t v) {
    b[0] = v & 0xFF;
    b[1] = (v >> 8) & 0xFF;
    b[2] = (v >> 16) & 0xFF;
    b[3] = (v >> 24) & 0xFF;
}

static void put16(unsigned char *b, uint16_t v) {
    b[0] = v & 0xFF;
    b[1] = (v >> 8) & 0xFF;
}

/* Canonical 44-byte header, PCM 16-bit little-endian mono. */
static int write_wav(const char *path, const float *x, long n, int rate, progress_t *p) {
    make_parent_dirs(path);
    FILE *f = fopen(path, "wb");
    if (f == NULL) return 0;
    uint32_t data_len = (uint32_t) n * 2;
    unsigned char h[44];
    memcpy(h, "RIFF", 4);
    put32(h + 4, 36 + data_len);
    memcpy(h + 8, "WAVE", 4);
    memcpy(h + 12, "fmt ", 4);
    put32(h + 16, 16);
    put16(h + 20, 1);                  /* PCM */
    put16(h + 22, 1);                  /* mono */
    put32(h + 24, (uint32_t) rate);
    put32(h + 28, (uint32_t) rate * 2); /* byte rate */
    put16(h + 32, 2);                  /* block align */
    put16(h + 34, 16);                 /* bits per sample */
    memcpy(h + 36, "data", 4);
    put32(h + 40, data_len);
    int ok = fwrite(h, 1, 44, f) == 44;
    unsigned char buf[8192];
    for (long i = 0; ok && i < n; i += 4096) {
        long m = n - i < 4096 ? n - i : 4096;
        for (long j = 0; j < m; j++) {
            float v = x[i + j];
            int s = (int) lrintf(v > 32767.0f ? 32767.0f : v < -32768.0f ? -32768.0f : v);
            put16(buf + j * 2, (uint16_t) (int16_t) s);
        }
        ok = fwrite(buf, 2, (size_t) m, f) == (size_t) m;
        progress_step(p, i + m, n);
    }
    if (fclose(f) != 0) ok = 0;
    if (!ok) remove(path);
    return ok;
}

/* ------------------------------------------------------------------ JNI */

static char *java_string(JNIEnv *env, jstring s) {
    if (s == NULL) return NULL;
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    if (chars == NULL) return NULL;
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

JNIEXPORT void JNICALL Java_com_galreria_funny_audio_impl_VoiceChangerJNI_init
        (JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    free_all();
    param_a = param_b = param_c = param_d = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_galreria_funny_audio_impl_VoiceChangerJNI_release
        (JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    free_all();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_galreria_funny_audio_impl_VoiceChangerJNI_setParams
        (JNIEnv *env, jclass cls, jint a, jint b, jint c, jint d) {
    pthread_mutex_lock(&lock);
    param_a = a;
    param_b = b;
    param_c = c;
    param_d = d;
    pthread_mutex_unlock(&lock);
}

/*
 * save false: (re)start playback of path with effect from the beginning.
 * save true: render the whole file with effect into saveFile before returning, reporting
 * progress (decoding 0-30, effect 30-90, writing 90-100); playback is left as it was.
 */
JNIEXPORT void JNICALL Java_com_galreria_funny_audio_impl_VoiceChangerJNI_voiceChange
        (JNIEnv *env, jclass cls, jstring path, jint effect, jboolean save, jstring saveFile) {
    char *input = java_string(env, path);
    char *output = java_string(env, saveFile);
    pthread_mutex_lock(&lock);
    if (save) {
        progress_t p;
        progress_init(&p, env, cls);
        progress_stage(&p, 0, 30);
        if (output != NULL && decode(input, &p)) {
            float *y = NULL;
            long n = 0;
            int reuse = out != NULL && out_effect == effect && out_a == param_a && out_b == param_b
                    && out_c == param_c && out_d == param_d;
            progress_stage(&p, 30, 90);
            if (reuse) {
                y = out;
                n = out_len;
            } else {
                y = render(effect, param_a, param_b, param_c, param_d, &n, &p);
            }
            progress_stage(&p, 90, 100);
            if (y != NULL && write_wav(output, y, n, src_rate, &p)) progress_report(&p, 100);
            if (!reuse) free(y);
        }
    } else {
        play_stop();
        if (decode(input, NULL) && prepare_output(effect)) {
            play_base_ms = 0;
            play_start();
        }
    }
    pthread_mutex_unlock(&lock);
    free(input);
    free(output);
}

/* Continues the paused playback with the current parameters, or starts it. */
JNIEXPORT void JNICALL Java_com_galreria_funny_audio_impl_VoiceChangerJNI_resume
        (JNIEnv *env, jclass cls, jstring path, jint effect) {
    char *input = java_string(env, path);
    pthread_mutex_lock(&lock);
    if (decode(input, NULL)) {
        position_ms(); /* ends playback that has run out */
        if (!playing || out_effect != effect || out_a != param_a || out_b != param_b
                || out_c != param_c || out_d != param_d) {
            play_stop();
            if (prepare_output(effect)) play_start();
        }
    }
    pthread_mutex_unlock(&lock);
    free(input);
}

JNIEXPORT void JNICALL Java_com_galreria_funny_audio_impl_VoiceChangerJNI_pause
        (JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    play_stop();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jboolean JNICALL Java_com_galreria_funny_audio_impl_VoiceChangerJNI_isPlaying
        (JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    position_ms();
    jboolean result = playing ? JNI_TRUE : JNI_FALSE;
    pthread_mutex_unlock(&lock);
    return result;
}

/* milliseconds */
JNIEXPORT jint JNICALL Java_com_galreria_funny_audio_impl_VoiceChangerJNI_getPosition
        (JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    jint result = (jint) position_ms();
    pthread_mutex_unlock(&lock);
    return result;
}

/* milliseconds of the rendered audio (of the input before the first play; 0 when none) */
JNIEXPORT jint JNICALL Java_com_galreria_funny_audio_impl_VoiceChangerJNI_getDuration
        (JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    jint result = (jint) duration_ms();
    pthread_mutex_unlock(&lock);
    return result;
}
