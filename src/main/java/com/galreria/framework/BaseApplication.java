/*
 * Sets up each app-wide helper once per process in `onCreate`, which the platform runs before any
 * activity or service of the app is created. Each helper gets the application context, which lasts
 * as long as the process.
 */
package com.galreria.framework;

import android.app.Application;
import android.content.Context;

import com.galreria.ads.AdsManager;

import tracker.ActivityStack;

import app.util.AppEnvironment;
import app.util.StoragePaths;
import app.util.PrefsHelper;

import startup.StartupHelper;

import app.review.MarketReviewManager;

import app.util.ResourceHelper;

import stats.StatsAgent;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        // Subclasses such as `FunnyApplication` call this first, so these helpers are ready before
        // their own setup.
        super.onCreate();
        Context context = getApplicationContext();
        ActivityStack.init(context);
        PrefsHelper.init(context);
        StartupHelper.init(context);
        AppEnvironment.init(context);
        MarketReviewManager.init(context);
        ResourceHelper.init(context);
        StoragePaths.init(context);
        StatsAgent.init(context);
        AdsManager.init(context);
    }
}
