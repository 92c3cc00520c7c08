/*
 * Tests the lie detector's hold-to-scan timing. Each test first opens the detector from the main
 * page. A test holds the fingerprint view, advances the main looper clock, and reads the result
 * text at set times. A volume key pressed before the hold presets the answer, and the truth and
 * lie bars show it. A release before four seconds cancels the scan, and the next hold starts the
 * count from zero.
 */
package com.galreria.funny.detector;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CheckBox;

import com.galreria.funny.R;
import com.galreria.funny.AppStart;
import com.galreria.funny.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import home.BlockItem;
import u1.HintChecker;
import ui.ActivityTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetectorTest {
    MainActivity activity;
    LieDetectorView view;

    static void idle(long ms) {
        // Advancing the looper clock by ms runs every delayed message due within that span, in
        // time order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void touch(int action) {
        // The touch at (10, 10) goes straight to the fingerprint view, not through the root view,
        // with downTime and eventTime 0.
        view.fingerPrintView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    String result() {
        return view.resultText.getText().toString();
    }

    @Before
    public void openFromTheGrid() {
        activity = AppStart.start();
        AppStart.open(BlockItem.TYPE_DETECTOR);
        view = (LieDetectorView) ActivityTracker.getWindowStack().getTopWindow();
    }

    @Test
    public void aFourSecondHoldRunsTheProgressThenTheAnswerThatAVolumeKeyPresets() {
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        ((CheckBox) tips.findViewById(R.id.detector_tips_check_box)).setChecked(true);
        tips.findViewById(R.id.detector_tips_ok_button).performClick();
        assertFalse(HintChecker.shouldShow(activity));

        // Volume down before the hold presets the lie answer.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        touch(MotionEvent.ACTION_DOWN);
        // The timeline from the touch: 4100 ms shows the first progress text, 7100 ms the fourth,
        // 8100 ms the answer, and 11100 ms the final bar images.
        idle(4100);
        assertEquals(activity.getString(R.string.yy_lie_detector_progress_1), result());
        idle(3000);
        assertEquals(activity.getString(R.string.yy_lie_detector_progress_4), result());
        idle(1000);
        assertEquals(activity.getString(R.string.yy_lie_detector_answer_lie), result());
        idle(3000);
        assertEquals(R.drawable.bar_red, shadowOf(view.lieImage.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.bar_bg, shadowOf(view.truthImage.getDrawable()).getCreatedFromResId());

        // Volume up presets the truth answer. The release at 4100 ms comes after the progress has
        // started, so the scan still completes, and the truth bar turns green.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        touch(MotionEvent.ACTION_DOWN);
        idle(4100);
        touch(MotionEvent.ACTION_UP);
        idle(8000);
        assertEquals(activity.getString(R.string.yy_lie_detector_answer_truth), result());
        assertEquals(R.drawable.bar_green, shadowOf(view.truthImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anEarlyReleaseCancelsAndTheNextHoldStartsOver() {
        touch(MotionEvent.ACTION_DOWN);
        idle(2000);
        // A release at 2000 ms, before the four-second mark, shows the cancelled text. It is still
        // shown 3000 ms later, so no delayed step survives the cancel.
        touch(MotionEvent.ACTION_UP);
        assertEquals(activity.getString(R.string.yy_msg_operation_cancelled), result());
        idle(3000);
        assertEquals(activity.getString(R.string.yy_msg_operation_cancelled), result());

        // A new hold counts from zero again and reaches the first progress text at 4100 ms.
        touch(MotionEvent.ACTION_DOWN);
        idle(4100);
        assertEquals(activity.getString(R.string.yy_lie_detector_progress_1), result());
    }
}
