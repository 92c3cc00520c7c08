/*
 * Adapts MusicPlayer's listener to a three-method Listener: play start maps to started, completion
 * to stopped and pause to paused.
 */
package media;

import android.content.Context;

import app.camera.MusicPlayer;

/**
 * The record list's player: app.camera.MusicPlayer with the list's listener names.
 */
public class AudioPlayer extends MusicPlayer {

    public interface Listener {
        void onPlaybackStopped();

        void onPlaybackPaused();

        void onPlaybackStarted();
    }

    public AudioPlayer(Context context) {
        super(context);
    }

    public void setListener(final Listener listener) {
        // A null listener is passed on as null instead of being wrapped, so the wrapper never
        // calls through a null reference.
        super.setListener(listener == null ? null : new MusicPlayer.Listener() {
            @Override
            public void onPlayStart() {
                listener.onPlaybackStarted();
            }

            @Override
            public void onPlayComplete() {
                listener.onPlaybackStopped();
            }

            @Override
            public void onPlayPause() {
                listener.onPlaybackPaused();
            }
        });
    }
}
