/*
 * Covers app start-up as the privacy window and the main page's grid show it. The first test
 * agrees to the privacy terms, counts the grid blocks, opens the fire feature from its real block
 * view and checks the notice block's hint toast. The second test disagrees on the market_hw
 * channel, checks that the activity finishes, then starts again with privacy agreed and checks
 * that back on the main page also finishes. Each start idles the main looper for three seconds so
 * the window stack is settled.
 */
package com.galreria.funny;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galreria.funny.firescreen.R;
import com.galreria.funny.main.MainActivity;
import com.galreria.funny.main.MainPage;
import com.galreria.funny.widget.BlockLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.privacy.PrivacyPolicy;
import app.privacy.PrivacyWindow;
import fire.FireScreen;
import home.BlockItem;
import ui.ActivityTracker;
import util.AppInfo;
import ui.WindowStack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    static BlockLayout block(View view, int type) {
        // This is a depth-first search that returns the first BlockLayout whose tag, read as a
        // BlockItem, has the given type, or null if none matches.
        if (view instanceof BlockLayout && ((BlockItem) view.getTag()).type == type) {
            return (BlockLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BlockLayout found = block(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void firstRunAsksForPrivacyThenShowsTheGridWhoseBlocksOpenTheirFeatures() {
        MainActivity activity = start();
        WindowStack stack = ActivityTracker.getWindowStack();
        // On a first run the privacy window is on top, and the main page sits below it at index 0.
        assertTrue(stack.getTopWindow() instanceof PrivacyWindow);
        assertTrue(stack.windows.get(0) instanceof MainPage);

        stack.getTopWindow().findViewById(R.id.privacy_agree_button).performClick();
        assertTrue(PrivacyPolicy.isPrivacyAgreed());
        MainPage page = (MainPage) stack.getTopWindow();
        // After agreeing, the main page is on top again and its grid adapter lists four blocks.
        assertEquals(4, page.contentLayout.adapter.getCount());

        // Clicking the real block view checks the block's own click listener, not only
        // onBlockClick.
        block(page, BlockItem.TYPE_FIRE).performClick();
        assertTrue(stack.getTopWindow() instanceof FireScreen);
        // Back closes the fire screen and leaves the main page on top for the next step.
        stack.getTopWindow().onBackPressed();

        page.onBlockClick(new BlockItem(BlockItem.TYPE_NOTICE, 0, 0, 0, 0, 0));
        // The notice block shows a hint toast rather than opening a window.
        assertEquals(activity.getString(R.string.mf_notice_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disagreeEndsTheAppOutsideGpAndAnAgreedStartGoesStraightToTheGrid() {
        // The channel is set before start, because the disagree path depends on it; on this
        // channel disagreeing finishes the activity.
        AppInfo.getVersionInfo().marketChannel = "market_hw";
        MainActivity activity = start();
        ActivityTracker.getWindowStack().getTopWindow().findViewById(R.id.privacy_disagree_button).performClick();
        assertTrue(activity.isFinishing());

        PrivacyPolicy.setPrivacyAgreed(true);
        MainActivity again = start();
        assertTrue(ActivityTracker.getWindowStack().getTopWindow() instanceof MainPage);
        // Back on the main page, when it is the only window, finishes the activity.
        ActivityTracker.getWindowStack().getTopWindow().onBackPressed();
        assertTrue(again.isFinishing());
        assertFalse(activity == again);
    }
}
