/*
 * Tests the hacker prank screens. The first test picks a mode in the type dialog, checks that
 * start launches HackerActivity and finishes the main activity, then builds that activity from the
 * recorded intent. It checks that back is ignored while the tips dialog shows and that the
 * dialog's negative button ends the screen. The second test stores the number rain mode before
 * building the activity, draws a column into a bitmap to look for green digits, and counts quick
 * taps against HackerSettings.getMaxTaps, with a pause resetting the count.
 */
package com.galreria.funny.hacker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galreria.funny.main.MainActivity;
import com.galreria.funny.main.MainPage;
import com.galreria.umeng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import a2.HackerSettings;
import app.privacy.PrivacyPolicy;
import home.BlockItem;
import ui.ActivityTracker;
import ui.dialog.CommonDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HackerTest {
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static View screen(Activity activity) {
        // The first child of android.R.id.content is the root view the activity set as its
        // content.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void thePickedModeStartsTheHackerScreenWhoseDialogExitButtonEndsIt() {
        PrivacyPolicy.setPrivacyAgreed(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3000);
        ((MainPage) ActivityTracker.getWindowStack().getTopWindow())
                .onBlockClick(new BlockItem(BlockItem.TYPE_HACKER, 0, 0, 0, 0, 0));
        idle(100);
        HackerTypeDialog picker = (HackerTypeDialog) ActivityTracker.getWindowStack().getTopWindow();
        // Picking cell 1 stores MODE_BLUE_SCREEN in HackerSettings straight away, before start is
        // pressed.
        picker.cells.get(1).performClick();
        assertEquals(HackerSettings.MODE_BLUE_SCREEN, HackerSettings.getMode(main));
        picker.findViewById(R.id.hacker_start_button).performClick();
        idle(100);

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(HackerActivity.class.getName(), started.getComponent().getClassName());
        // Starting the hacker screen also finishes the main activity.
        assertTrue(main.isFinishing());

        HackerActivity hacker = Robolectric.buildActivity(HackerActivity.class, started).setup().get();
        View screen = screen(hacker);
        // In blue screen mode the screen's first child is a TextView holding the blue screen text.
        assertEquals(hacker.getString(R.string.hacker_blue_screen_text), ((TextView) ((ViewGroup) screen).getChildAt(0)).getText().toString());
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        hacker.onBackPressed();
        // Back is ignored while the tips dialog shows; only its negative button finishes the
        // activity.
        assertFalse(hacker.isFinishing());
        tips.findViewById(CommonDialog.negativeButtonId).performClick();
        assertTrue(hacker.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void numberRainColumnsDrawAndEndAfterMoreThanMaxQuickTapsAndASlowTapStartsTheCountAgain() {
        // The mode goes into settings before the build, since the activity is built here without
        // an intent and takes its screen from the stored mode.
        HackerSettings.setMode(org.robolectric.RuntimeEnvironment.getApplication(), HackerSettings.MODE_NUMBER_RAIN);
        HackerActivity hacker = Robolectric.buildActivity(HackerActivity.class).setup().get();
        View screen = screen(hacker);
        assertTrue(screen instanceof HackerRainNumber);
        HackerRainNumber.RainColumn column = (HackerRainNumber.RainColumn) ((ViewGroup) screen).getChildAt(0);
        // The column fills the screen height and has a nonzero width.
        assertEquals(screen.getHeight(), column.getHeight());
        assertTrue(column.getWidth() > 0);
        Bitmap bitmap = Bitmap.createBitmap(column.getWidth(), column.getHeight(), Bitmap.Config.ARGB_8888);
        column.draw(new Canvas(bitmap));
        column.draw(new Canvas(bitmap));
        // Two draws leave scrollOffset at twice the text size, for example 60 for a text size of
        // 30.
        assertEquals(2 * column.paint.getTextSize(), column.scrollOffset, 0);
        boolean digits = false;
        // The top band, one text size high, is scanned for any pixel whose green channel is above
        // 128, which shows that digits were drawn.
        for (int y = 0; y < column.paint.getTextSize(); y++) {
            for (int x = 0; x < column.getWidth(); x++) {
                digits |= Color.green(bitmap.getPixel(x, y)) > 128;
            }
        }
        assertTrue(digits);
        // The count works like this: getMaxTaps quick taps do not finish the activity. After a
        // 2000 ms pause the count starts again, so one more tap still does not finish it. Another
        // getMaxTaps taps bring the run to one more than the maximum and end the screen. With a
        // maximum of 5, the taps go 5, pause, 1, then 5 more, for a count of 6.
        for (int i = 0; i < HackerSettings.getMaxTaps(); i++) {
            screen.performClick();
        }
        idle(2000);
        screen.performClick();
        assertFalse(hacker.isFinishing());
        for (int i = 0; i < HackerSettings.getMaxTaps(); i++) {
            screen.performClick();
        }
        assertTrue(hacker.isFinishing());
    }
}
