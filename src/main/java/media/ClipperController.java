/*
 * Owns at most one MediaPlayer and one vibration at a time: play first stops anything running and
 * then starts both, and stop releases the player and cancels the vibration. All three methods are
 * synchronized on the instance, so play and stop from different threads cannot interleave.
 * isPlaying is true while either part is active.
 */
package media;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

/**
 * Runs the hair clipper: plays a raw sound (looping when asked) and vibrates the phone in a
 * repeating buzz pattern until stop(). Safe to call from a worker thread.
 */
public class ClipperController {
    // Off 0 ms, buzz 400 ms, pause 40 ms, repeated from index 1.
    public static final long[] VIBRATE_PATTERN = {0, 400, 40};

    public final Context context;
    public MediaPlayer player;
    public boolean vibrating;

    public ClipperController(Context context) {
        // Keeps the application context when there is one, so holding this controller does not
        // keep an activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized void play(int rawRes, boolean loop) {
        // Stopping first releases any previous player, so calling play twice never leaves two
        // sounds running.
        stop();
        try {
            // create returns null when the resource cannot be prepared; then only the vibration
            // runs.
            player = MediaPlayer.create(context, rawRes);
            if (player != null) {
                player.setLooping(loop);
                player.start();
            }
        } catch (Throwable ignored) {
            // No sound on this device; the vibration still runs.
            player = null;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // -1 runs the pattern once. vibrating is set in both cases, so stop still cancels it.
            vibrator.vibrate(VIBRATE_PATTERN, loop ? 1 : -1);
            vibrating = true;
        }
    }

    /**
     * Each release step has its own guard, so a failing stop still lets release run and player is
     * still cleared. It does nothing when nothing is running.
     */
    public synchronized void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (Throwable ignored) {
            }
            try {
                player.release();
            } catch (Throwable ignored) {
            }
            player = null;
        }
        // Cancels only when this controller started a vibration.
        if (vibrating) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.cancel();
            }
            vibrating = false;
        }
    }

    public synchronized boolean isPlaying() {
        // A non-looping sound that has ended still counts as playing, because player stays set
        // until stop.
        return player != null || vibrating;
    }
}
