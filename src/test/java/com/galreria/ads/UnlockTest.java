/*
 * Checks that the fire screen's locked colour unlocks only through a rewarded ad, and that the
 * market check decides whether locks apply. The first test opens the fire block from the main page
 * and taps the colour at position 2 to request a reward ad. It then plays the ad SDK's callbacks
 * and AD_RESULT events by hand, checking the toast, the item's lock flag and FireSettings after
 * each main-looper idle. The second test serves a market list from StubServer and shows that
 * MarketReviewManager's answer for the current channel switches the locks on or off. Static state
 * (privacy flag, API base URL, market channel) is set before each activity start, because start-up
 * reads it.
 */
package com.galreria.ads;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.GridView;

import com.galreria.funny.main.MainActivity;
import com.galreria.funny.main.MainPage;
import com.galreria.umeng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.privacy.PrivacyPolicy;
import app.review.MarketReviewManager;
import event.EventDispatcher;
import event.EventMessage;
import event.EventTypes;
import fire.FireScreen;
import fire.FireSettings;
import home.BlockItem;
import http.ApiConfig;
import message.MessageBus;
import message.MessageCodes;
import server.StubServer;
import ui.ActivityTracker;
import util.AppInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
    /**
     * Advancing the main looper's clock by three seconds runs the delayed start-up messages, so
     * the window stack is settled before a test reads it.
     */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    static void tapPurple(FireScreen fire) {
        GridView grid = fire.findViewById(R.id.fire_colors);
        // The adapter builds a fresh row view with the colour grid as parent, and the click goes
        // to the listener the adapter attached, so no layout or touch dispatch is needed.
        fire.adapter.getView(2, null, grid).performClick();
    }

    @Test
    public void lockedColourAsksForTheRewardAdStaysLockedWhenNotRewardedAndUnlocksOnReward() {
        PrivacyPolicy.setPrivacyAgreed(true);
        MainActivity activity = start();
        // The lock assertions below hold only when isReviewed is true; the second test shows that
        // a false answer leaves nothing locked.
        assertTrue(MarketReviewManager.isReviewed());
        ((MainPage) ActivityTracker.getWindowStack().getTopWindow())
                .onBlockClick(new BlockItem(BlockItem.TYPE_FIRE, 0, 0, 0, 0, 0));
        FireScreen fire = (FireScreen) ActivityTracker.getWindowStack().getTopWindow();
        assertTrue(fire.items.get(2).locked);

        // The stand-in ad never fills: FeatureHandler's reward request ends in a failed AD_RESULT.
        tapPurple(fire);
        // The delegate is cast to AdsQQManager so that the test can reach the SDK listeners.
        // retry.adId equal to fireColorsAll shows that the failed reward request was recorded for
        // the fire colours requester.
        AdsQQManager ads = (AdsQQManager) AdsManager.getInstance().delegate;
        assertEquals(FireSettings.fireColorsAll, ads.retry.adId);
        // An interstitial preloaded meanwhile arrives and renders unseen: it stays ready and answers
        // nobody.
        MessageBus.getInstance().send(MessageCodes.ADS_PRELOAD_INTERSTITIAL);
        // Receive followed by render success, called as the SDK would call them, moves the
        // interstitial to Loaded. It must stay Loaded, which shows that a preloaded interstitial
        // is not shown on its own.
        ads.interstitialAD.listener.onADReceive();
        ads.interstitialAD.listener.onRenderSuccess();
        assertEquals(AdsBaseManager.AdState.Loaded, ads.interstitialState);
        // The failed result reaches the screen through the main looper, so the toast and the lock
        // flag change only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.unlock_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(fire.items.get(2).locked);
        // The stored colour is still 4, so the tap on a locked colour did not apply it.
        assertEquals(4, FireSettings.getFireColor(activity));

        // A result for another requester changes nothing.
        ShadowToast.reset();
        AdResult other = new AdResult();
        // An adId one above fireColorsAll belongs to a different requester. Even with success set,
        // no toast appears and the lock holds, so results are matched by adId.
        other.adId = FireSettings.fireColorsAll + 1;
        other.success = true;
        EventDispatcher.send(new EventMessage(EventTypes.AD_RESULT, other));
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(FireSettings.isFireLocked(activity));

        // A silent reward preload still loading serves the user's request instead of dropping it.
        MessageBus.getInstance().send(MessageCodes.ADS_PRELOAD_REWARD);
        // This tap must join the reward load already in flight. That load also fails here, so the
        // user still gets the unlock_failed toast and the request is not dropped silently.
        tapPurple(fire);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.unlock_failed), ShadowToast.getTextOfLatestToast());

        // The user watches the ad to the end: the SDK's reward callback unlocks the colours.
        tapPurple(fire);
        // onReward gets null because the test has no reward data; the callback alone is enough to
        // unlock.
        ads.rewardVideoAD.listener.onReward(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.unlock_success), ShadowToast.getTextOfLatestToast());
        assertFalse(fire.items.get(2).locked);
        assertFalse(FireSettings.isFireLocked(activity));
        tapPurple(fire);
        // Once unlocked, a tap on position 2 is applied and the stored colour becomes 1.
        assertEquals(1, FireSettings.getFireColor(activity));
    }

    @Test
    public void theStubServersReviewAnswerDecidesWhetherLocksAreInForce() throws Exception {
        // Both market entries carry the running app's version, so only the market name decides
        // which entry applies.
        String version = AppInfo.getAppVersion();
        // StubServer answers the fireScreen request with this JSON, in which market_hw is flagged
        // true and market_vivo false.
        StubServer server = new StubServer().put("fireScreen", "{\"marketList\":["
                + "{\"market\":\"market_hw\",\"version\":\"" + version + "\",\"review\":true},"
                + "{\"market\":\"market_vivo\",\"version\":\"" + version + "\",\"review\":false}]}").start();
        try {
            // The base URL is reset to null in finally, so that later tests do not call a stopped
            // server.
            ApiConfig.setBaseUrl(server.getBaseUrl());
            PrivacyPolicy.setPrivacyAgreed(true);

            // Not reviewed yet on this channel: no ads, nothing locked.
            AppInfo.getVersionInfo().marketChannel = "market_vivo";
            MainActivity activity = startAndAwaitReview();
            assertFalse(MarketReviewManager.isReviewed());
            assertFalse(FireSettings.isFireLocked(activity));

            // Reviewed: the locks are in force.
            AppInfo.getVersionInfo().marketChannel = "market_hw";
            activity = startAndAwaitReview();
            assertTrue(MarketReviewManager.isReviewed());
            assertTrue(FireSettings.isFireLocked(activity));
        } finally {
            server.stop();
            ApiConfig.setBaseUrl(null);
        }
    }

    /** MainActivity forces the market check; waits for the stub server's answer. */
    static MainActivity startAndAwaitReview() throws InterruptedException {
        // The loop ends when MarketReviewManager has no request in flight or when
        // SystemClock.uptimeMillis passes 10,000 ms ahead of now. Each round sleeps 20 ms of real
        // time so that the server's answer can arrive from its thread, then idles the main looper
        // to deliver it. The assertion afterwards fails the test if the request is still pending.
        MainActivity activity = start();
        long end = SystemClock.uptimeMillis() + 10_000;
        while (MarketReviewManager.instance.requesting && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(MarketReviewManager.instance.requesting);
        return activity;
    }
}
