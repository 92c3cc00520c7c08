/*
 * Runs the app's main screen: on creation it runs app setup, forces a market check, starts the ads
 * manager with that check's result, and registers with the activity monitor and lifecycle hooks.
 * Key events go first to the top window of the tracked window stack, and back presses are ignored.
 * Resume and pause are passed on to ads and lifecycle, resume also closes any overlay, and destroy
 * tears these down before the superclass.
 */
package com.galreria.funny.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import app.funny.ActivityOverlayManager;
import app.funny.AppInitializer;
import app.review.MarketReviewManager;

import com.galreria.ads.AdsManager;
import com.galreria.framework.ActivityEx;

import home.AppLifecycle;

import monitor.ActivityMonitor;

import ui.ActivityTracker;
import ui.WindowStack;
import ui.WindowView;

public class MainActivity extends ActivityEx {

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When a window is on top, its own result is returned and the activity's default key
        // handling is skipped, even if the window returns false.
        WindowStack stack = ActivityTracker.getWindowStack();
        if (stack != null) {
            WindowView window = stack.getTopWindow();
            if (window != null) {
                return window.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 重写返回按钮，禁止其退出
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化
        new AppInitializer();
        // The market check runs before ads setup because its result picks the isMarketGp argument.
        MarketReviewManager.forceMarketCheck();
        //初始化广告管理器
        AdsManager.getInstance().initialize(this, MarketReviewManager.isMarketGp());
        ActivityMonitor.register(this);
        AppLifecycle.onActivityCreated();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdsManager instance = AdsManager.getInstance();
        if (instance != null) {
            instance.resume();
        }
        // The tracker's overlay flag is cleared before close, because any overlay is being
        // closed as the activity returns.
        if (ActivityOverlayManager.isShowing()) {
            ActivityTracker.setOverlayShowing(false);
        }
        ActivityOverlayManager.close(this);
        AppLifecycle.onActivityResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        AdsManager instance = AdsManager.getInstance();
        if (instance != null) {
            instance.pause();
        }
        AppLifecycle.onActivityPaused();
    }

    @Override
    public void onDestroy() {
        // Lifecycle, ads and monitor are torn down before super.onDestroy().
        AppLifecycle.onActivityDestroyed();
        AdsManager.destroy();
        ActivityMonitor.unregister();

        super.onDestroy();
    }
}
