/*
 * Shared base for ad platform managers: it holds the enable flags, the show-interval clock and a
 * load state each for reward and interstitial ads, and gives lifecycle hooks that do nothing until
 * a subclass overrides them. A subclass marks a load Loading and schedules a 60 000 ms timeout
 * task on the main thread. If that task runs while the state is still Loading, the state goes back
 * to None so a new load can start. checkInterval limits how often an ad may show, using
 * lastShowTime and intervalMillis.
 */
package com.galreria.ads;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import permission.PermissionResult;
import app.privacy.PrivacyPolicy;
import util.ThreadUtils;

public abstract class AdsBaseManager {
    public static final int PLATFORM_ADMOB = 1;
    public static final int PLATFORM_QQ = 3;
    public static final int PLATFORM_COOP = 4;
    public static final int PLATFORM_TT = 5;
    public boolean initialized = false;
    public long lastShowTime;
    public Context context;
    public boolean adsEnabled = true;
    public boolean cacheEnabled = true;
    public boolean interstitialEnabled = true;
    public int intervalMillis = 60000;
    public boolean reloadOnFail = true;
    public AdState rewardState = AdState.None;
    public AdState interstitialState = AdState.None;
    /**
     * Matches the name case-insensitively and returns 0 for null or unknown names; for example
     * "TT" gives 5 and "baidu" gives 0.
     */
    public static int toPlatformCode(String platform) {
        int code = 0;
        if ("qq".equalsIgnoreCase(platform)) {
            code = PLATFORM_QQ;
        } else if ("admob".equalsIgnoreCase(platform)) {
            code = PLATFORM_ADMOB;
        } else if ("tt".equalsIgnoreCase(platform)) {
            code = PLATFORM_TT;
        } else if ("coop".equalsIgnoreCase(platform)) {
            code = PLATFORM_COOP;
        }
        return code;
    }

    /**
     * Clears only a state still in Loading, so a load that already ended as Loaded or Error is not
     * undone when the timer fires late.
     */
    public Runnable rewardTimeoutTask = new Runnable() {
        @Override
        public void run() {
            resetRewardLoading();
        }
    };
    public Runnable interstitialTimeoutTask = new Runnable() {
        @Override
        public void run() {
            resetInterstitialLoading();
        }
    };

    private void resetRewardLoading() {
        if (rewardState == AdState.Loading) {
            rewardState = AdState.None;
        }
    }

    private void resetInterstitialLoading() {
        if (interstitialState == AdState.Loading) {
            interstitialState = AdState.None;
        }
    }

    /**
     * The pending task is removed before posting, so a new load restarts the 60 000 ms window
     * rather than adding a second timer.
     */
    public void scheduleInterstitialTimeout() {
        ThreadUtils.removeTask(interstitialTimeoutTask);
        ThreadUtils.postDelayed(ThreadUtils.MAIN, interstitialTimeoutTask, 60 * 1000L);
    }

    public void scheduleRewardTimeout() {
        ThreadUtils.removeTask(rewardTimeoutTask);
        ThreadUtils.postDelayed(ThreadUtils.MAIN, rewardTimeoutTask, 60 * 1000L);
    }

    public final boolean isPrivacyAgreed() {
        // 隐私协议是否已同意
        return PrivacyPolicy.isPrivacyAgreed();
    }

    public final boolean isAdsEnabled() {
        return adsEnabled;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void onCreate() {
        // nothing to do
    }

    public void onStart() {
        // nothing to do
    }

    public void onStop() {
        // nothing to do
    }

    public void onDestroy() {
        // nothing to do
    }

    public void onViewAttached(View view) {
        // nothing to do
    }

    public void init(Context context) {
        // nothing to do
    }

    public void onConfigChanged(PermissionResult result) {
        // nothing to do
    }

    public void preloadInterstitial() {
        // 预缓存插屏
    }

    public void preloadReward() {
        // 预缓存激励
    }

    /**
     * Read-only form of checkInterval; true means an ad showed less than intervalMillis ago.
     */
    public boolean isWithinInterval() {
        return checkInterval(false);
    }

    /**
     * True means showing now is blocked. With updateTime set, a false result also records now as
     * the last show. Example: lastShowTime 100 000 and interval 60 000; at 130 000 the gap is 30
     * 000, so it returns true and the time is kept; at 170 000 the gap is 70 000, so it returns
     * false and lastShowTime becomes 170 000.
     */
    public boolean checkInterval(boolean updateTime) {
        // Zero or less means nothing has shown yet, so the first ad is never blocked.
        if (this.lastShowTime <= 0) {
            // 一次都没展示过
            if (updateTime) {
                this.lastShowTime = SystemClock.uptimeMillis();
            }
            return false;
        }
        // 间隔判断
        long time = SystemClock.uptimeMillis();
        if (Math.abs(time - this.lastShowTime) < this.intervalMillis) {
            // 间隔时间内不允许展示广告
            return true;
        }
        if (updateTime) {
            this.lastShowTime = time;
        }
        return false;
    }

    public abstract void showInterstitial(AdRequest request);

    public abstract void showReward(AdRequest request);

    /**
     * The base class only stores these; the context is what subclasses load and show with.
     */
    public void attach(Context context, boolean reloadOnFail) {
        this.reloadOnFail = reloadOnFail;
        this.context = context;
    }

    public abstract AdsBannerView createBanner(ViewGroup parent, ViewGroup.LayoutParams layoutParams);

    /**
     * The default false tells the caller that no splash ad was started.
     */
    public boolean showSplash(ViewGroup container) {
        return false;
    }

    public void cancelInterstitialTimeout() {
        ThreadUtils.removeTask(this.interstitialTimeoutTask);
    }

    public void cancelRewardTimeout() {
        ThreadUtils.removeTask(this.rewardTimeoutTask);
    }

    /**
     * None means there is no ad and no load running; a load moves to Loading and then to Loaded or
     * Error.
     */
    public enum AdState {
        None,
        // 广告已加载
        Loaded,
        // 广告加载中
        Loading,
        // 广告加载失败
        Error,
    }
}
