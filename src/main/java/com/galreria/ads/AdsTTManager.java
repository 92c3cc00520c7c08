/*
 * Ad manager built on TTAdSdk. Once ads are enabled, privacy is agreed and the market review check
 * passes, it creates a TTAdNative and loads splash, banner, interstitial and rewarded video ads. A
 * show request either displays an ad already loaded or starts a load. interstitialRequest or
 * rewardRequest keeps that request so the load callback can show the ad for it. SDK callbacks move
 * the base-class states and fill showGate, and reportShowStats posts that result once as an
 * AD_SHOW_RESULT event. A failed reward load that was meant to show falls back to the interstitial
 * path.
 */
package com.galreria.ads;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.galreria.src.inland.R;

import java.util.List;

import ui.ActivityTracker;
import event.EventDispatcher;
import event.EventMessage;
import event.EventTypes;
import message.MessageBus;
import message.MessageCodes;
import app.util.ResourceHelper;
import app.review.MarketReviewManager;
import stats.StatsAgent;
import util.WINDOW;

public class AdsTTManager extends AdsBaseManager {
    /**
     * Set before TTAdSdk.init is called and cleared only by the fail callback, so the SDK is
     * initialized once unless init reports failure.
     */
    public boolean sdkInitialized = false;
    public TTAdNative adNative;
    public TTRewardVideoAd rewardVideoAd;
    public TTNativeExpressAd interstitialAd;
    /**
     * Result of the current show. It is reset and given the request's adId when a show starts, its
     * success is set by callbacks, and its reported flag stops a second report.
     */
    public final AdResult showGate = new AdResult();
    /**
     * The request each load in flight serves; a request to show that comes while it loads takes
     * its place, so the load shows the ad for it.
     */
    public AdRequest interstitialRequest;
    public AdRequest rewardRequest;

    public AdsTTManager() {
        adsEnabled = true;
        cacheEnabled = true;
        interstitialEnabled = true;
    }

    @Override
    public void onCreate() {
        // Uses the context that attach stored; initSdk returns at once while that context is null.
        initSdk(this.context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once context is null, prepareAds returns false until attach supplies a new one.
        resetAdState();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onViewAttached(View view) {

    }

    /**
     * sdkInitialized is not cleared here, so a later attach does not initialize the SDK again.
     */
    public final void resetAdState() {
        this.adNative = null;
        this.rewardVideoAd = null;
        this.interstitialAd = null;
        this.context = null;
        this.interstitialState = this.rewardState = AdState.None;
    }

    @Override
    public void attach(Context context, boolean reloadOnFail) {
        // 重置广告状态
        resetAdState();
        // Must follow resetAdState, which nulls context, so the new context is stored before
        // initSdk reads it.
        super.attach(context, reloadOnFail);
        // 初始化sdk
        initSdk(context);
    }

    /**
     * adNative stays null when getAdManager returns null, which makes prepareAds return false.
     */
    public final void initAdNative() {
        initSdk(this.context);
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        if (ttAdManager != null) {
            this.adNative = ttAdManager.createAdNative(this.context);
        }
    }

    /**
     * Gate run before every load and show: ads enabled, privacy agreed, market review passed, then
     * adNative created lazily. It is true only when both context and adNative exist.
     */
    public final boolean prepareAds() {
        // 广告配置判断
        if (!isAdsEnabled()) {
            return false;
        }
        if (!isPrivacyAgreed()) {
            return false;
        }
        if (!MarketReviewManager.isReviewed()) {
            return false;
        }
        if (this.adNative == null) {
            // 需要初始一次
            initAdNative();
        }
        return this.context != null && this.adNative != null;
    }

    /**
     * Loaded alone is not enough; the ad object must still be held, since onAdDismiss clears it.
     */
    public boolean isInterstitialLoaded() {
        if (!prepareAds()) {
            return false;
        }
        return this.interstitialState == AdState.Loaded && interstitialAd != null;
    }

    public boolean isRewardLoaded() {
        if (!prepareAds()) {
            return false;
        }
        return this.rewardState == AdState.Loaded && rewardVideoAd != null;
    }

    @Override
    public boolean showSplash(ViewGroup viewGroup) {
        // 先判断广告加载条件是否满足
        if (!prepareAds()) {
            return false;
        }
        // 开屏广告的尺寸
        final int adWidth = WINDOW.windowWidth;
        // Requested height is 80% of the window, e.g. a 1920 px window asks for 1536 px.
        final int adHeight = (int) (WINDOW.windowHeight * 0.8f);
        AdSlot adSlot = new AdSlot.Builder()
                // 广告位Id
                .setCodeId(ResourceHelper.getString(R.string.tt_app_splash_id))
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.LOAD)
                // 开屏广告想要的大小
                .setImageAcceptedSize(adWidth, adHeight)
                .build();
        // The 3500 passed to loadSplashAd is the load timeout in ms; when it runs out, onTimeout
        // ends the splash.
        final ViewGroup group = viewGroup;
        // 调用广告加载
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                // 广告加载失败
                group.setVisibility(View.INVISIBLE);
                MessageBus.getInstance().send(MessageCodes.SPLASH_DONE);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // 广告加载成功
                if (ad == null) {
                    group.setVisibility(View.INVISIBLE);
                    MessageBus.getInstance().send(MessageCodes.SPLASH_DONE);
                    return;
                }
                showSplashAd(ad, viewGroup);
            }

            @Override
            public void onTimeout() {
                // 广告加载超时
                group.setVisibility(View.INVISIBLE);
                MessageBus.getInstance().send(MessageCodes.SPLASH_DONE);
            }
        }, 3500);
        return true;
    }

    /**
     * A missing splash view ends the splash at once; otherwise the view replaces the container's
     * children. A click sends SPLASH_DONE after 200 ms, while skip and time-over send it
     * immediately.
     */
    public final void showSplashAd(TTSplashAd ttSplashAd, ViewGroup container) {
        View splashView = ttSplashAd.getSplashView();
        if (splashView == null) {
            container.setVisibility(View.INVISIBLE);
            MessageBus.getInstance().send(MessageCodes.SPLASH_DONE);
            return;
        }
        ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                MessageBus.getInstance().sendDelayed(MessageCodes.SPLASH_DONE, 200L);
            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onAdSkip() {
                MessageBus.getInstance().send(MessageCodes.SPLASH_DONE);
            }

            @Override
            public void onAdTimeOver() {
                MessageBus.getInstance().send(MessageCodes.SPLASH_DONE);
            }
        });
        container.removeAllViews();
        container.addView(splashView);
    }

    @Override
    public AdsBannerView createBanner(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        // Returns null when the gate fails; otherwise the empty banner view goes into the parent
        // right away and is filled only after the ad loads and renders.
        if (!prepareAds()) {
            return null;
        }
        final int height = ResourceHelper.getDimensionPixelSize(R.dimen.space_50);
        final int width = WINDOW.windowWidth;
        final AdsBannerView banner = new AdsBannerView(this.context);
        // Both sizes are replaced only when both are negative, as with MATCH_PARENT or
        // WRAP_CONTENT, giving the window width and the space_50 height.
        if (layoutParams.width < 0 && layoutParams.height < 0) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        parent.removeAllViews();
        parent.addView(banner, layoutParams);
        // The express size is in dp, so pixels are divided by density; a 1080 px width at density
        // 3.0 requests 360 dp.
        AdSlot adSlot = new AdSlot.Builder()
                // 广告位Id
                .setCodeId(ResourceHelper.getString(R.string.tt_app_banner_id))
                // 是否支持跳转落地页
                .setSupportDeepLink(true)
                // 广告加载数量
                .setAdCount(1)
                // 期望模板广告view的size,单位dp
                .setExpressViewAcceptedSize((int) (width / WINDOW.density), (int) (height / WINDOW.density))
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                banner.setVisibility(View.GONE);
                logBanner("error");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // 获取到广告信息
                if (ads == null || ads.size() == 0) {
                    banner.setVisibility(View.GONE);
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                if (ad == null) {
                    banner.setVisibility(View.GONE);
                    return;
                }
                logBanner("loaded");
                // 广告有效，绑定
                banner.setVisibility(View.VISIBLE);
                bindBannerView(banner, ad);
            }
        });
        return banner;
    }

    /**
     * onRenderSuccess swaps in the rendered view to fill the layout; a render failure leaves the
     * layout as it was.
     */
    public final void bindBannerView(final FrameLayout layout, TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                logBanner("click");
            }

            @Override
            public void onAdShow(View view, int type) {
                logBanner("show");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                // 渲染失败
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // 渲染成功，保证只有一个子view
                layout.removeAllViews();
                layout.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                layout.addView(view, params);
            }
        });
        ad.render();
    }

    /**
     * Dereferences interstitialAd, so it needs an ad in hand; showInterstitialAd checks that
     * before calling it.
     */
    public final void setInterstitialListener() {
        TTNativeExpressAd.AdInteractionListener listener = new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                logInterstitial("click");
            }

            @Override
            public void onAdShow(View view, int type) {
                // 广告打开
                logInterstitial("show");
                // Setting None makes isInterstitialLoaded false, so a new load may start, while
                // interstitialAd stays until dismissal.
                interstitialState = AdState.None;
                showGate.success = true;
                reportShowStats();
            }

            @Override
            public void onAdDismiss() {
                // 广告关闭
                interstitialState = AdState.None;
                interstitialAd = null;
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                interstitialState = AdState.None;
                showGate.success = false;
                reportShowStats();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // 渲染成功后展示
                interstitialState = AdState.None;
                // This sets success and reports first, so the later reportShowStats in onAdShow
                // finds reported set and posts nothing. Displaying waits for a successful render,
                // and the cast requires the stored context to be an Activity.
                showGate.success = true;
                reportShowStats();
                interstitialAd.showInteractionExpressAd((Activity) AdsTTManager.this.context);
            }

        };
        interstitialAd.setExpressInteractionListener(listener);
    }

    /**
     * Returns without a loaded video.
     */
    public final void setRewardListener() {
        if (rewardVideoAd == null) {
            return;
        }
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                // 展示广告
                logReward("show");
                // None here lets isRewardLoaded turn false, so a preload can fetch the next video
                // while this one plays.
                rewardState = AdState.None;
            }

            @Override
            public void onAdVideoBarClick() {
                // 广告下载条点击
            }

            @Override
            public void onAdClose() {
                // 广告关闭
                rewardState = AdState.None;
                rewardVideoAd = null;
                // Whichever of the close, complete, reward, skip or error callbacks first calls
                // reportShowStats decides what is posted; later calls post nothing.
                reportShowStats();
            }

            @Override
            public void onVideoComplete() {
                // 激励视频播放完毕
                logReward("videoComplete");
                rewardState = AdState.None;
                showGate.success = true;
                reportShowStats();
            }

            @Override
            public void onVideoError() {
                // 播放错误
                logReward("videoError");
                rewardState = AdState.None;
                rewardVideoAd = null;
                showGate.success = false;
                reportShowStats();
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                // 奖励验证
                logReward("reward");
                rewardState = AdState.None;
                showGate.success = true;
                reportShowStats();
            }

            @Override
            public void onSkippedVideo() {
                // 跳过视频
                logReward("skip");
                rewardState = AdState.None;
                // A skip does not touch success, so the report carries whatever showGate already
                // holds.
                reportShowStats();
            }
        });
    }

    @Override
    public void preloadInterstitial() {
        // showAfterLoad false picks PRELOAD, and the load callback then stores the ad without
        // showing it.
        if (isInterstitialLoaded()) {
            return;
        }
        AdRequest request = new AdRequest();
        request.showAfterLoad = false;
        loadInterstitial(request);
    }

    @Override
    public void showInterstitial(final AdRequest request) {
        // 先判断广告加载条件是否满足
        if (!prepareAds()) {
            return;
        }
        // showGate is reset and tagged before choosing to show or load, so the callbacks of either
        // path report for this request.
        showGate.reset();
        showGate.adId = request.adId;
        // Any exception from the show or load path is caught and dropped here.
        try {
            if (isInterstitialLoaded()) {
                // 展示插屏
                showInterstitialAd(request);
            } else {
                // 加载插屏
                loadInterstitial(request);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns silently when no ad is held, the app is not in the foreground, or the interval
     * blocks and ignoreInterval is false. Example: last show 10 000 ms ago with intervalMillis 60
     * 000 is blocked unless ignoreInterval is set.
     */
    public final void showInterstitialAd(final AdRequest request) {
        if (interstitialAd == null) {
            return;
        }
        if (!ActivityTracker.isForeground()) {
            return;
        }
        // 间隔判断
        if (checkInterval(true) && !request.ignoreInterval) {
            return;
        }
        // checkInterval(true) records the time only when it does not block, so this line also
        // covers a show forced by ignoreInterval.
        lastShowTime = SystemClock.uptimeMillis();
        setInterstitialListener();
        // Rendering leads to onRenderSuccess from setInterstitialListener, which displays the ad.
        interstitialAd.render();
    }

    public void loadInterstitial(final AdRequest request) {
        if (!prepareAds()) {
            return;
        }
        // Only one load runs at a time. A request that wants to show replaces the stored one so
        // the running load shows for it, while a preload leaves a waiting show request in place.
        if (this.interstitialState == AdState.Loading) {
            // 已经在加载中则不再加载
            if (request.showAfterLoad) {
                interstitialRequest = request;
            }
            return;
        }
        interstitialRequest = request;
        this.interstitialState = AdState.Loading;
        // If no callback comes within 60 000 ms, the base timeout task moves the state from
        // Loading back to None so a later call can retry.
        scheduleInterstitialTimeout();
        AdSlot adSlot = new AdSlot.Builder()
                // 广告位Id
                .setCodeId(ResourceHelper.getString(R.string.tt_app_interstitial_id))
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setAdLoadType(request.showAfterLoad ? TTAdLoadType.LOAD : TTAdLoadType.PRELOAD)
                // 模板插屏广告view的size,单位dp
                .setExpressViewAcceptedSize(300, 450)
                .build();
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The stored request is read when the callback runs, so a show request that
                // replaced a preload still gets its failure reported; failed preloads report
                // nothing.
                cancelInterstitialTimeout();
                interstitialState = AdState.Error;
                interstitialAd = null;
                if (interstitialRequest.showAfterLoad) {
                    showGate.success = false;
                    reportShowStats();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                cancelInterstitialTimeout();
                if (ads == null || ads.size() == 0) {
                    interstitialState = AdState.Error;
                    if (interstitialRequest.showAfterLoad) {
                        showGate.success = false;
                        reportShowStats();
                    }
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                if (ad == null) {
                    interstitialState = AdState.Error;
                    if (interstitialRequest.showAfterLoad) {
                        showGate.success = false;
                        reportShowStats();
                    }
                    return;
                }
                // 广告有效
                interstitialState = AdState.Loaded;
                interstitialAd = ad;
                if (interstitialRequest.showAfterLoad) {
                    // 需要展示一次
                    showInterstitialAd(interstitialRequest);
                }
            }
        });
    }

    @Override
    public void preloadReward() {
        // Preloads only when no video is already held.
        if (isRewardLoaded()) {
            return;
        }
        AdRequest request = new AdRequest();
        request.showAfterLoad = false;
        loadReward(request);
    }

    @Override
    public void showReward(final AdRequest request) {
        if (!prepareAds()) {
            return;
        }
        // Choice order: cache off goes to interstitial; a loaded video shows; a loaded
        // interstitial shows if fallback is allowed; a previous Error goes to interstitial;
        // otherwise a reward load starts and shows on arrival when showAfterLoad is set.
        if (!isCacheEnabled()) {
            // 缓存不可用，走插屏
            showInterstitial(request);
            return;
        }
        showGate.reset();
        showGate.adId = request.adId;
        try {
            if (isRewardLoaded()) {
                showRewardNow(request);
            } else if (request.allowInterstitialFallback && isInterstitialLoaded()) {
                // 支持在激励广告不可用时走插屏
                showInterstitialAd(request);
            } else if (this.rewardState == AdState.Error) {
                // 广告出错
                this.rewardState = AdState.None;
                // Error is cleared first, so the next reward request tries loading a video again
                // instead of falling back once more.
                showInterstitial(request);
            } else {
                loadReward(request);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Same gates as showInterstitialAd; the stored context must be an Activity for the cast.
     */
    public final void showRewardNow(final AdRequest request) {
        if (rewardVideoAd == null) {
            return;
        }
        if (!ActivityTracker.isForeground()) {
            return;
        }
        // 间隔判断
        if (checkInterval(true) && !request.ignoreInterval) {
            return;
        }
        lastShowTime = SystemClock.uptimeMillis();
        setRewardListener();
        rewardVideoAd.showRewardVideoAd((Activity) AdsTTManager.this.context);
    }

    public void loadReward(final AdRequest request) {
        if (!prepareAds()) {
            return;
        }
        // Same single-load rule as loadInterstitial: only a show request replaces the one the
        // running load serves.
        if (this.rewardState == AdState.Loading) {
            // 已经在加载中则不再加载
            if (request.showAfterLoad) {
                rewardRequest = request;
            }
            return;
        }
        rewardRequest = request;
        this.rewardState = AdState.Loading;
        scheduleRewardTimeout();
        // 期望的广告尺寸,单位dp
        final int width = (int) (WINDOW.screenWidth / WINDOW.density);
        final int height = (int) (WINDOW.screenHeight / WINDOW.density);
        AdSlot adSlot = new AdSlot.Builder()
                // 广告位Id
                .setCodeId(ResourceHelper.getString(R.string.tt_app_reward_id))
                // 是否支持跳转落地页
                .setSupportDeepLink(true)
                // 广告加载类型
                .setAdLoadType(request.showAfterLoad ? TTAdLoadType.LOAD : TTAdLoadType.PRELOAD)
                // 竖屏
                .setOrientation(1)
                // 期望模板广告view的size,单位dp
                .setExpressViewAcceptedSize(width, height)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                cancelRewardTimeout();
                // Error makes the next showReward take its interstitial branch.
                rewardState = AdState.Error;
                rewardVideoAd = null;
                // A failed load meant for showing falls back to the interstitial path, which
                // resets showGate with the same adId.
                if (rewardRequest.showAfterLoad) {
                    showInterstitial(rewardRequest);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                logReward("loaded");
                cancelRewardTimeout();
                // Loaded is set for preloads too; showing happens only for a show request.
                rewardState = AdState.Loaded;
                rewardVideoAd = ad;
                if (rewardRequest.showAfterLoad) {
                    // 需要展示一次
                    showRewardNow(rewardRequest);
                }
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                // Caching is only logged and changes no state.
                logReward("cached");
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    public final void logInterstitial(String event) {
        StatsAgent.log("ads_tt", "interstitial", event);
    }

    public final void logReward(String event) {
        StatsAgent.log("ads_tt", "reward", event);
    }

    public final void logBanner(String event) {
        StatsAgent.log("ads_tt", "banner", event);
    }

    public final void reportShowStats() {
        // adId 0 is never reported, and a second call after a report does nothing.
        if (!this.showGate.reported && this.showGate.adId != 0) {
            this.showGate.reported = true;
            // 执行上报
            EventDispatcher.post(new EventMessage(EventTypes.AD_SHOW_RESULT, this.showGate));
        }
    }

    public final void initSdk(Context context) {
        // Each early return leaves sdkInitialized false, so a later call with a context, ads
        // enabled and privacy agreed still initializes.
        if (sdkInitialized || context == null || !isAdsEnabled()) {
            return;
        }
        if (!isPrivacyAgreed()) {
            return;
        }
        // Set before init so a repeat call during init returns early; the fail callback clears it
        // to allow a retry.
        sdkInitialized = true;
        final String appId = ResourceHelper.getString(R.string.tt_app_id);
        final String appName = ResourceHelper.getString(R.string.app_name);
        //穿山甲sdk初始化
        TTAdSdk.init(context, new TTAdConfig.Builder()
                        // 应用id
                        .appId(appId)
                        // 设置应用在穿山甲平台上的名称
                        .appName(appName)
                        // 使用TextureView播放视频
                        .useTextureView(true)
                        // 是否允许sdk展示通知栏提示
                        .allowShowNotify(true)
                        // 关闭调试模式
                        .debug(false)
                        // 允许直接下载的网络类型
                        .directDownloadNetworkType(4, 6, 5)
                        .supportMultiProcess(false)
                        .needClearTaskReset()
                        .build(),
                new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail(int code, String msg) {
                        sdkInitialized = false;
                    }
                });
    }
}
