/*
 * Facade that forwards ad calls to one AdsBaseManager, which AdsFactory picks from
 * MarketReviewManager.isMarketGp() when the manager is built. Building it also initialises
 * AdsConfigLoader. The show and preload entry points return early until the market is reviewed,
 * and call AdsConfigLoader.refreshAds before delegating, so the config is checked whenever ads are
 * used. Lifecycle names differ from the delegate's: pause calls onCreate and resume calls onStart.
 */
package com.galreria.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import permission.PermissionResult;
import app.review.MarketReviewManager;

public class AdsManager {

    @SuppressLint("StaticFieldLeak")
    public static AdsManager instance;
    /**
     * nextId returns the current value and then increments it, so the first id is 1000, the next
     * 1001.
     */
    public static int counter = 1000;
    public Context context;
    public final AdsBaseManager delegate;

    public static void destroy() {
        if (instance != null) instance.release();
    }

    public static int nextId() {
        return counter++;
    }

    /**
     * The constructor does not store the context; the context field is set only by initialize.
     */
    public AdsManager(Context context) {
        AdsConfigLoader.init(context);
        boolean isGp = MarketReviewManager.isMarketGp();
        this.delegate = AdsFactory.create(isGp);
        delegate.init(context);
    }

    /**
     * destroy leaves the static instance in place, so a later init returns without building a new
     * manager.
     */
    public void release() {
        delegate.onDestroy();
        context = null;
    }

    public static AdsManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (AdsManager.class) {
                if (instance == null) {
                    instance = new AdsManager(context);
                }
            }
        }
    }

    public void addListener(PermissionResult listener) {
        delegate.onConfigChanged(listener);
    }

    public void pause() {
        delegate.onCreate();
    }

    public void resume() {
        delegate.onStart();
    }

    public void stop() {
        delegate.onStop();
    }

    public void preload() {
        if (!MarketReviewManager.isReviewed()) return;
        AdsConfigLoader.refreshAds();
        delegate.preloadInterstitial();
    }

    /**
     * Despite its name, this preloads a reward ad rather than showing one. The message handler
     * calls it for the reward preload code.
     */
    public void show() {
        if (!MarketReviewManager.isReviewed()) return;
        AdsConfigLoader.refreshAds();
        delegate.preloadReward();
    }

    public void attachView(View view) {
        delegate.onViewAttached(view);
    }

    /**
     * No review check here, but requestAds applies its own review gate inside refreshAds.
     */
    public void initialize(Context context, boolean isGp) {
        AdsConfigLoader.refreshAds();
        this.context = context;
        delegate.attach(context, isGp);
    }

    /**
     * Returns null while the market is not reviewed, so callers must handle a missing banner.
     */
    public AdsBannerView createBanner(ViewGroup container, ViewGroup.LayoutParams lp) {
        if (!MarketReviewManager.isReviewed()) return null;
        AdsConfigLoader.refreshAds();
        return delegate.createBanner(container, lp);
    }

    public AdsBannerView getBanner(ViewGroup container, ViewGroup.LayoutParams lp) {
        return createBanner(container, lp);
    }

    /**
     * 展示插页式广告
     * @param request 广告请求
     */
    public void showInterstitial(AdRequest request) {
        if (!MarketReviewManager.isReviewed()) return;
        AdsConfigLoader.refreshAds();
        delegate.showInterstitial(request);
    }

    /**
     * 展示激励广告
     * @param request 广告请求
     */
    public void showAd(AdRequest request) {
        // Sets reward on the caller's request object itself before passing it on.
        if (!MarketReviewManager.isReviewed()) return;
        AdsConfigLoader.refreshAds();
        request.reward = true;
        delegate.showReward(request);
    }

    /**
     * Delegates to showSplash and returns false while the market is not reviewed.
     */
    public boolean displayBanner(ViewGroup container) {
        if (!MarketReviewManager.isReviewed()) return false;
        AdsConfigLoader.refreshAds();
        return delegate.showSplash(container);
    }

}
