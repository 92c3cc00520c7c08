/*
 * Opens the clipper window from the main activity and taps its button three times, checking the
 * view's clipping flag, the controller's looping player and the shadow vibrator after each tap.
 * Playing state is polled with awaitPlaying, never read once. The last step shows that dismissing
 * the window alone stops playback.
 */
package com.galreria.funny.hairclipper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.galreria.funny.AppStart;
import com.galreria.funny.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;

import home.BlockItem;
import media.ClipperController;
import ui.ActivityTracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClipperTest {
    HairClipperView view;

    /**
     * Advances the main looper's clock by ms, so callbacks posted to run within that time execute.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void tapButton() {
        // Presses and lifts at the centre of buttonRect, 10 ms apart, so the gesture lands on the
        // button.
        float x = view.buttonRect.centerX(), y = view.buttonRect.centerY();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The controller runs on a worker thread. */
    void awaitPlaying(boolean playing) throws InterruptedException {
        // At most 100 polls 20 ms apart give the state about 2 s of real time to change before the
        // assertion fails.
        for (int i = 0; i < 100 && view.controller.isPlaying() != playing; i++) {
            Thread.sleep(20);
        }
        assertEquals(playing, view.controller.isPlaying());
    }

    @Test
    public void aTapStartsTheLoopingBuzzAndVibrationTheNextTapOrClosingStopsIt() throws Exception {
        // Every media source reports a 1000 ms duration and no preparation delay, so the player
        // can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity activity = AppStart.start();
        AppStart.open(BlockItem.TYPE_CLIPPER);
        HairClipperWindow window = (HairClipperWindow) ActivityTracker.getWindowStack().getTopWindow();
        view = window.clipperView;
        assertTrue(view.getWidth() > 0);
        // The view is drawn once into a bitmap before any tap, and the corner (0, 0) must then
        // fall outside the button.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        assertFalse(view.hitsButton(0, 0));
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));

        tapButton();
        assertTrue(view.clipping);
        awaitPlaying(true);
        assertTrue(view.controller.player.isLooping());
        assertTrue(view.controller.player.isPlaying());
        assertArrayEquals(ClipperController.VIBRATE_PATTERN, vibrator.getPattern());
        // A repeat index of 1 makes the vibrator loop the pattern from its second entry rather
        // than stop after one pass.
        assertEquals(1, vibrator.getRepeat());
        assertTrue(vibrator.isVibrating());

        tapButton();
        assertFalse(view.clipping);
        awaitPlaying(false);
        assertTrue(vibrator.isCancelled());

        // Playback is started again so that the dismissal below is what has to stop it; idle(1000)
        // lets the close run.
        tapButton();
        awaitPlaying(true);
        window.dismiss();
        idle(1000);
        assertFalse(view.controller.isPlaying());
        assertFalse(view.clipping);
    }
}
