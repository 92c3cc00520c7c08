package app.camera;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one audio file at a time (music picker preview; the record list uses it through
 * media.AudioPlayer). Listener calls come on the thread that called play/pause/resume/stop, or on
 * the main thread for completion.
 */
public class MusicPlayer implements MediaPlayer.OnCompletionListener {

    public interface Listener {
        void onPlayStart();

        void onPlayComplete();

        void onPlayPause();
    }

    public final Context context;
    public MediaPlayer mediaPlayer;
    public String playingPath;
    public boolean playing;
    public Listener listener;

    public MusicPlayer(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Starts path from the beginning. restart is accepted for the callers' form; a file is always
     * played from its start. A file that cannot be opened reports onPlayComplete.
     */
    public void play(String path, boolean restart) {
        releasePlayer();
        playingPath = path;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.prepare();
            mediaPlayer.start();
            playing = true;
            if (listener != null) listener.onPlayStart();
        } catch (Exception e) {
            releasePlayer();
            playingPath = null;
            if (listener != null) listener.onPlayComplete();
        }
    }

    public void pause() {
        if (mediaPlayer == null || !playing) return;
        try {
            mediaPlayer.pause();
        } catch (Exception ignore) {
        }
        playing = false;
        if (listener != null) listener.onPlayPause();
    }

    /** Resumes the paused file; with nothing loaded it does nothing. */
    public void resume() {
        if (mediaPlayer == null || playing) return;
        try {
            mediaPlayer.start();
            playing = true;
            if (listener != null) listener.onPlayStart();
        } catch (Exception e) {
            stop();
        }
    }

    public void stop() {
        boolean had = mediaPlayer != null;
        releasePlayer();
        playingPath = null;
        if (had && listener != null) listener.onPlayComplete();
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getPlayingPath() {
        return playingPath;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }

    private void releasePlayer() {
        playing = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception ignore) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
