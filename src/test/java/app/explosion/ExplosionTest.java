/*
 * Drives the explosion window end to end under Robolectric. It opens the window through AppStart,
 * sets the countdown with the decrease and increase buttons, starts it, and advances the main
 * looper to check each tick, the boom view, the sound player and the vibrator. After back, a
 * second round in the same window checks that clearing the sound, vibration and background boxes
 * keeps all three off. The idle helper is what moves time between these checks.
 */
package app.explosion;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.galreria.funny.AppStart;
import com.galreria.funny.main.MainActivity;
import com.galreria.umeng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;

import home.BlockItem;
import ui.ActivityTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExplosionTest {
    /** The clock moves before due tasks run, so a chain of 1 s ticks is idled one second at a time. */
    static void idle(long ms) {
        // Steps are at most 1000 ms and the last one may be shorter. For example, idle(2500) runs
        // 1000, 1000, then 500 ms, and idle(2000) runs two full steps.
        for (long i = 0; i < ms; i += 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(1000, ms - i)));
        }
    }

    @Test
    public void theSetCountdownEndsInTheBoomWithTheTickedSoundAndVibration() {
        // Every data source gets a 1000 ms duration and no preparation delay, so the shadow player
        // can prepare and start whatever sound the window loads.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity activity = AppStart.start();
        AppStart.open(BlockItem.TYPE_EXPLOSION);
        ExplosionWindow window = (ExplosionWindow) ActivityTracker.getWindowStack().getTopWindow();
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));

        // Six decreases leave the display at 1, and two increases then make it read 3, so each
        // press moves the count by one.
        for (int i = 0; i < 6; i++) {
            window.findViewById(R.id.explosion_decrease_button).performClick();
        }
        assertEquals("1", window.timerView.getText().toString());
        window.findViewById(R.id.explosion_increase_button).performClick();
        window.findViewById(R.id.explosion_increase_button).performClick();
        assertEquals("3", window.timerView.getText().toString());

        window.findViewById(R.id.explosion_start_button).performClick();
        assertEquals(View.GONE, window.contentLayout.getVisibility());
        assertEquals(View.VISIBLE, window.bgView.getVisibility());
        assertEquals("3", window.boomTimerView.getText().toString());
        // After one second the count reads 2 and the boom is still hidden; two more seconds bring
        // the count to its end.
        idle(1000);
        assertEquals("2", window.boomTimerView.getText().toString());
        assertEquals(View.GONE, window.boomView.getVisibility());
        idle(2000);
        assertEquals(View.VISIBLE, window.boomView.getVisibility());
        assertTrue(window.player.isPlaying());
        assertTrue(vibrator.isVibrating());
        assertEquals(800, vibrator.getMilliseconds());

        // Back returns to the settings; a round without sound, vibration or background stays quiet.
        window.onBackPressed();
        assertEquals(View.VISIBLE, window.contentLayout.getVisibility());
        assertNull(window.player);
        // Clears the shadow vibrator state, so the later isVibrating check only sees a vibration
        // started by the second round.
        ShadowVibrator.reset();
        window.soundCheckBox.setChecked(false);
        window.vibrateCheckBox.setChecked(false);
        window.bgCheckBox.setChecked(false);
        window.findViewById(R.id.explosion_start_button).performClick();
        assertEquals(View.GONE, window.bgView.getVisibility());
        idle(3000);
        assertEquals(View.VISIBLE, window.boomView.getVisibility());
        assertNull(window.player);
        assertFalse(vibrator.isVibrating());
    }
}
