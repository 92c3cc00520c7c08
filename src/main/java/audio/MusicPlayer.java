/*
 * Wraps at most one MediaPlayer. play stops and releases the current player before creating the
 * next, and stop releases it, so the field is null whenever nothing is held.
 */
package audio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound resource at a time, optionally looping. A sound that cannot be opened is
 * skipped silently (the effect it accompanies still runs).
 */
public class MusicPlayer {
  public final Context context;
  public MediaPlayer player;

  public MusicPlayer(Context context) {
    // Keeps the application context when there is one, so the player does not hold an activity.
    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  /** Stops whatever plays and starts rawRes from the beginning. */
  public void play(int rawRes, boolean loop) {
    stop();
    try {
      MediaPlayer mp = MediaPlayer.create(context, rawRes);
      if (mp == null) {
        return;
      }
      mp.setLooping(loop);
      mp.start();
      player = mp;
    } catch (RuntimeException e) {
      player = null;
    }
  }

  public boolean isPlaying() {
    try {
      return player != null && player.isPlaying();
    } catch (IllegalStateException e) {
      return false;
    }
  }

  public void stop() {
    MediaPlayer mp = player;
    // The field is cleared before stopping, so a failing stop still leaves no stale player behind.
    player = null;
    if (mp == null) {
      return;
    }
    try {
      mp.stop();
    } catch (IllegalStateException ignored) {
    }
    mp.release();
  }
}
