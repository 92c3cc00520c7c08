/*
 * Runs banner, interstitial, rewarded video and splash ads through the com.qq.e ad SDK, driven by
 * the lifecycle hooks of AdsBaseManager. attach releases the old ads, stores the context and
 * initializes the SDK. Every load or show path then must pass canLoadAds. Interstitial and reward
 * each move through the AdState values None, Loading, Loaded and Error, with a load timeout
 * started on load and cancelled by SDK callbacks. A show request either shows a ready ad or starts
 * a load that shows on arrival when showOnLoad is set. The outcome goes out through the shared
 * retry record and scheduleRetry as an AD_RESULT event.
 */
package com.galreria.ads;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galreria.src.inland.R;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Map;

import stats.StatsAgent;

import ui.ActivityTracker;

import app.util.PrefsHelper;
import app.util.ResourceHelper;

import event.EventMessage;
import event.EventTypes;
import message.MessageBus;
import message.MessageCodes;
import event.EventDispatcher;

import util.ThreadUtils;

import app.review.MarketReviewManager;

class AdsQQManager extends AdsBaseManager {
    /**
     * Holds each SDK banner view made by createBanner so that releaseAds can destroy it;
     * destroyBannerViews removes a banner from here as it destroys it.
     */
    public final ArrayList<UnifiedBannerView> banners = new ArrayList<>();
    public boolean sdkInitialized = false;
    /**
     * Replaced by each interstitial load and set to null on no-ad, on close and in releaseAds, so
     * the readiness check tests for null first.
     */
    public UnifiedInterstitialAD interstitialAD;
    /**
     * Replaced by each reward load and set to null on close and in releaseAds.
     */
    public RewardVideoAD rewardVideoAD;
    /**
     * Shared by interstitial and reward flows. Each showInterstitial or showReward call resets it
     * and copies in that request's adId.
     */
    public final AdResult retry = new AdResult();
    /**
     * The request each load in flight serves; a request to show that comes while it loads takes
     * its place, so the load shows the ad for it.
     */
    public AdRequest interstitialRequest;
    /**
     * Plays the same role for reward loads as interstitialRequest does for interstitial loads.
     */
    public AdRequest rewardRequest;

    /**
     * Starts with ads, reward caching and interstitials switched on. isCacheEnabled can still turn
     * caching off through a stored pref.
     */
    public AdsQQManager() {
        adsEnabled = true;
        cacheEnabled = true;
        interstitialEnabled = true;
    }

    /**
     * Walks the view tree depth first. It destroys every UnifiedBannerView it reaches and drops it
     * from banners, so releaseAds will not destroy it again.
     */
    public final void destroyBannerViews(View view) {
        if (view instanceof UnifiedBannerView) {
            banners.remove(view);
            ((UnifiedBannerView) view).destroy();
        } else if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                destroyBannerViews(parent.getChildAt(i));
            }
        }
    }

    /**
     * Shows an already loaded ad without loading. It does nothing with no ad object or when the
     * app is not in the foreground. A forced request shows even when checkInterval(true) is true,
     * and each show records uptimeMillis in lastShowTime.
     */
    public final void showInterstitialAd(AdRequest request) {
        if (interstitialAD == null) {
            return;
        }
        if (!ActivityTracker.isForeground()) {
            return;
        }
        if (!checkInterval(true) || request.force) {
            lastShowTime = SystemClock.uptimeMillis();
            interstitialAD.show();
        }
    }

    /**
     * Same gate as showInterstitialAd, applied to the reward video.
     */
    public final void showRewardVideo(AdRequest request) {
        if (rewardVideoAD == null) {
            return;
        }
        if (!ActivityTracker.isForeground()) {
            return;
        }
        if (!checkInterval(true) || request.force) {
            lastShowTime = SystemClock.uptimeMillis();
            rewardVideoAD.showAD();
        }
    }

    /**
     * sdkInitialized is set before init so repeat calls return early. If init throws, it is
     * cleared so a later onCreate or attach can try again. Before privacy is agreed it returns
     * unmarked for the same reason.
     */
    public final void initSdk(Context context) {
        if (sdkInitialized || context == null) {
            return;
        }
        if (!adsEnabled) {
            return;
        }
        if (!isPrivacyAgreed()) {
            return;
        }
        sdkInitialized = true;
        try {
            GDTAdSdk.init(context, ResourceHelper.getString(R.string.qq_app_id));
        } catch (Throwable th) {
            sdkInitialized = false;
        }
    }

    /**
     * @return 如果满足显示广币广告的条件，返回{@code true}，否则返回{@code false}
     */
    public final boolean canLoadAds() {
        if (isAdsEnabled() == false) {
            return false;
        }
        if (!isPrivacyAgreed()) {
            return false;
        }
        if (!MarketReviewManager.isReviewed()) {
            return false;
        }
        // context is null before attach and after releaseAds, so no ad loads or shows in those
        // windows.
        if (context == null) {
            return false;
        }
        return true;
    }

    /**
     * Destroys the banners and the interstitial, drops both ad objects and the context, and
     * returns both states to None. Because context is null afterwards, canLoadAds fails until
     * attach supplies a new one.
     */
    public final void releaseAds() {
        for (UnifiedBannerView banner : banners) {
            banner.destroy();
        }
        banners.clear();
        if (interstitialAD != null) {
            interstitialAD.destroy();
        }
        interstitialAD = null;
        rewardVideoAD = null;
        context = null;
        interstitialState = rewardState = AdState.None;
    }

    public boolean isInterstitialReady() {
        if (canLoadAds() == false) {
            return false;
        }
        // A loaded state alone is not enough: the object must still exist and the SDK must report
        // it valid. An ad that is no longer valid gives false, so showInterstitial loads a fresh
        // one.
        return interstitialState == AdState.Loaded && interstitialAD != null && interstitialAD.isValid();
    }

    public boolean isRewardReady() {
        if (canLoadAds() == false) {
            return false;
        }
        // hasShown rules out a video that has already played, so a shown reward is never reported
        // ready.
        return rewardState == AdState.Loaded && rewardVideoAD != null && rewardVideoAD.isValid() && !rewardVideoAD.hasShown();
    }

    @Override
    public boolean isCacheEnabled() {
        // A true qq_reward_prohibit pref turns caching off even when cacheEnabled is set. With
        // caching off, loadRewardVideo returns early and showReward falls back to interstitials.
        boolean noCache = PrefsHelper.getBooleanOr("qq_reward_prohibit", false);
        return cacheEnabled && !noCache;
    }

    @Override
    public void onCreate() {
        // Does nothing while context is still null. attach calls initSdk again once a context
        // arrives.
        initSdk(context);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAds();
    }

    /**
     * Starts a silent load only when nothing usable is cached. If a load is already in flight,
     * this request does not replace the waiting one, because it does not show on load.
     */
    @Override
    public void preloadInterstitial() {
        if (!isInterstitialReady()) {
            AdRequest request = new AdRequest();
            request.showOnLoad = false;
            loadInterstitial(request);
        }
    }

    /**
     * Silent reward preload. It is skipped inside loadRewardVideo when caching is off.
     */
    @Override
    public void preloadReward() {
        if (!isRewardReady()) {
            AdRequest request = new AdRequest();
            request.showOnLoad = false;
            loadRewardVideo(request);
        }
    }

    @Override
    public void onViewAttached(View view) {
        destroyBannerViews(view);
    }

    @Override
    public void attach(Context context, boolean reloadOnFail) {
        // Releases everything first, because the existing ad objects were built with the previous
        // context.
        releaseAds();
        this.context = context;
        this.reloadOnFail = reloadOnFail;
        initSdk(context);
    }

    @Override
    public AdsBannerView createBanner(ViewGroup parent, ViewGroup.LayoutParams params) {
        if (canLoadAds() == false) {
            return null;
        }

        // The wrapper is added to the parent at once. The SDK view goes inside it and only sets
        // the wrapper's visibility after the ad request answers.
        AdsBannerView banner = new AdsBannerView(context);
        parent.addView(banner, params);
        String posId = ResourceHelper.getString(R.string.qq_app_banner_id);
        // The context is cast to Activity, so attach must have been given an Activity or this
        // throws ClassCastException.
        UnifiedBannerView bannerView = new UnifiedBannerView((Activity) context, posId, new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                // The visibility change is posted to the main thread, where view changes belong.
                ThreadUtils.post(ThreadUtils.MAIN, () -> banner.setVisibility(View.VISIBLE));
            }

            @Override
            public void onNoAD(AdError adError) {
                new StringBuilder().append("banner onNoAD:").append(adError.getErrorMsg()).append(",")
                        .append(adError.getErrorCode());
                // GONE rather than INVISIBLE, so an empty banner takes no layout space.
                ThreadUtils.post(ThreadUtils.MAIN, () -> banner.setVisibility(View.GONE));
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }
        });
        // Asks the SDK to refresh the banner every 30 seconds.
        bannerView.setRefresh(30);
        // Tracked here so releaseAds and destroyBannerViews can destroy it later.
        banners.add(bannerView);

        int height = ResourceHelper.getDimensionPixelSize(R.dimen.space_50);
        // The height is the space_50 dimension in pixels.
        banner.addView(bannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        bannerView.loadAD();
        return banner;
    }

    public void loadInterstitial(AdRequest request) {
        if (canLoadAds() == false) {
            return;
        }
        // While a load is in flight, only a request that shows on load replaces the waiting one,
        // so a preload never cancels a pending show.
        if (interstitialState == AdState.Loading) {
            if (request.showOnLoad) {
                interstitialRequest = request;
            }
            return;
        }
        interstitialRequest = request;
        // The state is set to Loading before the SDK object exists, so a second call during
        // construction takes the branch above.
        interstitialState = AdState.Loading;
        scheduleInterstitialTimeout();

        String posId = ResourceHelper.getString(R.string.qq_app_interstitial_id);
        interstitialAD = new UnifiedInterstitialAD((Activity) context, posId, new UnifiedInterstitialADListener() {
            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
                interstitialState = AdState.None;
                retry.success = false;
                scheduleRetry();
            }

            @Override
            public void onADReceive() {
                cancelInterstitialTimeout();
                interstitialState = AdState.Loaded;
                // Reads the request current at arrival, which a show call may have swapped in
                // during the load. The show still passes the interval check unless it is forced.
                if (interstitialRequest.showOnLoad) {
                    showInterstitialAd(interstitialRequest);
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                new StringBuilder().append("interstitial onNoAD:").append(adError.getErrorMsg()).append(",")
                        .append(adError.getErrorCode());
                cancelInterstitialTimeout();
                interstitialState = AdState.Error;
                // Dropping the ad and setting Error makes isInterstitialReady false, so the next
                // showInterstitial starts a new load.
                interstitialAD = null;
                // Only a load meant to show reports failure. A failed preload posts no result.
                if (interstitialRequest.showOnLoad) {
                    retry.success = false;
                    scheduleRetry();
                }
            }

            @Override
            public void onADOpened() {
                // Success is reported when the ad opens. If adId is non-zero, the scheduleRetry in
                // onADClosed then returns early, because scheduled is already true.
                interstitialState = AdState.None;
                cancelInterstitialTimeout();
                retry.success = true;
                scheduleRetry();
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                cancelInterstitialTimeout();
                interstitialState = AdState.None;
                // Dropping the closed ad forces a fresh load on the next request.
                interstitialAD = null;
                scheduleRetry();
            }
        });
        interstitialAD.loadAD();
    }

    public void loadRewardVideo(AdRequest request) {
        if (canLoadAds() == false) {
            return;
        }
        if (!isCacheEnabled()) {
            return;
        }
        if (rewardState == AdState.Loading) {
            if (request.showOnLoad) {
                rewardRequest = request;
            }
            return;
        }
        rewardRequest = request;
        rewardState = AdState.Loading;
        scheduleRewardTimeout();

        String posId = ResourceHelper.getString(R.string.qq_app_reward_id);
        rewardVideoAD = new RewardVideoAD(context, posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                logRewardEvent("loaded");
                // A successful load clears the prohibit flag that onError may have set.
                PrefsHelper.putBoolean("qq_reward_prohibit", false);
                cancelRewardTimeout();
                rewardState = AdState.Loaded;
                // As with interstitials, shows for whichever request is pending when the video
                // arrives.
                if (rewardRequest.showOnLoad) {
                    showRewardVideo(rewardRequest);
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                // Once shown, the video is no longer counted as loaded, so preloadReward will load
                // another.
                rewardState = AdState.None;
                cancelRewardTimeout();
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                logRewardEvent("rewarded");
                rewardState = AdState.None;
                // Earning the reward counts as success for the request in the retry record.
                retry.success = true;
                scheduleRetry();
            }

            @Override
            public void onADClick() {
                // A click is also reported as success. If onReward already posted, this call
                // returns early.
                retry.success = true;
                scheduleRetry();
            }

            @Override
            public void onVideoComplete() {
                rewardState = AdState.None;
            }

            @Override
            public void onADClose() {
                cancelRewardTimeout();
                rewardState = AdState.None;
                rewardVideoAD = null;
                // When neither reward nor click has posted, closing posts the result with success
                // as the last reset left it.
                scheduleRetry();
            }

            @Override
            public void onError(AdError adError) {
                new StringBuilder().append("reward onError:").append(adError.getErrorMsg());
                logRewardEvent("error");
                cancelRewardTimeout();
                rewardState = AdState.Error;
                // this error code blocks reward ads until one loads again
                if (adError.getErrorCode() == 100135) {
                    PrefsHelper.putBoolean("qq_reward_prohibit", true);
                }
                // A request meant to show falls back to an interstitial. showInterstitial resets
                // retry and copies in the same adId, so the caller still gets one result.
                if (rewardRequest.showOnLoad) {
                    showInterstitial(rewardRequest);
                }
            }
        });
        rewardVideoAD.loadAD();
    }

    @Override
    public void showInterstitial(AdRequest request) {
        if (canLoadAds() == false) {
            return;
        }
        // adId 0 disables scheduleRetry for this request.
        retry.reset();
        retry.adId = request.adId;
        try {
            // A valid loaded ad is shown at once; otherwise the request rides a load and shows
            // when onADReceive fires.
            if (isInterstitialReady()) {
                showInterstitialAd(request);
            } else {
                loadInterstitial(request);
            }
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void showReward(AdRequest request) {
        if (canLoadAds() == false) {
            return;
        }
        if (!isCacheEnabled()) {
            // reward ads unavailable, fall back to interstitial ads.
            showInterstitial(request);
            return;
        }
        retry.reset();
        retry.adId = request.adId;
        try {
            if (isRewardReady()) {
                showRewardVideo(request);
            } else if (request.preferCached && isInterstitialReady()) {
                showInterstitialAd(request);
            } else if (rewardState == AdState.Error) {
                // reset the error state and fall back to interstitial ads.
                rewardState = AdState.None;
                showInterstitial(request);
            } else {
                loadRewardVideo(request);
            }
        } catch (Exception e) {
            // ignored
        }
    }

    public final void scheduleRetry() {
        // Posts at most one AD_RESULT per reset of the retry record, and never when adId is 0.
        if (retry.scheduled || retry.adId == 0) {
            return;
        }
        // scheduled is set before sending, so a callback that reenters during send returns early.
        retry.scheduled = true;
        EventDispatcher.send(new EventMessage(EventTypes.AD_RESULT, retry));
    }

    @Override
    public boolean showSplash(final ViewGroup container) {
        if (canLoadAds() == false) {
            return false;
        }
        String splashId = ResourceHelper.getString(R.string.qq_app_splash_id);
        // The listener turns every end of the splash (dismissal, no ad, or a click) into
        // SPLASH_DISMISS on the message bus.
        SplashAD splashAD = new SplashAD(context, splashId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                MessageBus.getInstance().send(MessageCodes.SPLASH_DISMISS);
            }

            @Override
            public void onNoAD(AdError adError) {
                new StringBuilder().append("splash onNoAD:").append(adError.getErrorMsg());
                // Hides the container before dismissing, so an empty splash area is not left on
                // screen.
                container.setVisibility(View.INVISIBLE); // hide splash container.
                MessageBus.getInstance().send(MessageCodes.SPLASH_DISMISS);
            }

            @Override
            public void onADPresent() {
                logSplashEvent("show");
            }

            @Override
            public void onADClicked() {
                logSplashEvent("click");
                // After a click, SPLASH_DISMISS fires 200 ms later.
                MessageBus.getInstance().sendDelayed(MessageCodes.SPLASH_DISMISS, 200L);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
            }
        }, 3500);
        splashAD.fetchAndShowIn(container);
        // true means a fetch was started, not that an ad appeared. The no-ad path still dismisses
        // through the message bus.
        return true;
    }

    /**
     * Both log helpers record under the ads_qq category, with the ad type as the second key and
     * the event name last.
     */
    public final void logRewardEvent(String event) {
        StatsAgent.log("ads_qq", "reward", event);
    }

    public final void logSplashEvent(String event) {
        StatsAgent.log("ads_qq", "splash", event);
    }
}
