/*
 * Keeps one shared ad configuration, fetched over HTTP and cached in preferences so it survives
 * restarts. requestAds passes several gates (enabled flag, reviewed market, expiry window,
 * in-flight guard), then GETs a list and hands it to selectAdsForMarket, which saves the first
 * entry matching the current market. getConfig rebuilds its three fields from preferences on every
 * call, so it reflects the last saved entry or the defaults. setEnabled needs init to have run
 * first, while refreshAds just returns when no instance exists.
 */
package com.galreria.ads;

import android.content.Context;
import android.os.SystemClock;

import com.galreria.bean.AdsBean;
import com.galreria.bean.AdsListBean;

import java.util.ArrayList;

import http.ApiConfig;
import http.HttpCallback;
import http.HttpMethod;
import http.HttpRequest;
import app.review.MarketReviewManager;
import app.util.PrefsHelper;

public class AdsConfigLoader {
    public static AdsConfigLoader instance;

    public final Context context;
    public AdsBean config;
    public boolean enabled = true;

    public boolean requesting = false;
    public long lastRequestTime;

    public AdsConfigLoader(Context context) {
        this.context = context;
    }

    public static AdsConfigLoader getInstance() {
        return instance;
    }

    /**
     * Double-checked creation: only the first context passed is kept, and later calls return
     * without effect.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (AdsConfigLoader.class) {
                if (instance == null) {
                    instance = new AdsConfigLoader(context);
                }
            }
        }
    }

    public static void refreshAds() {
        AdsConfigLoader loader = instance;
        if (loader == null) return;
        loader.requestAds();
    }

    public static void setEnabled(boolean enabled) {
        instance.enabled = enabled;
    }

    /**
     * The bean object is reused, and only product, expire and platform are overwritten from
     * preferences, with the defaults "adsFirescreen", 60 minutes and "auto" when nothing was
     * saved. Any other fields keep whatever the last saved bean held.
     */
    public AdsBean getConfig() {
        if (config == null) {
            config = new AdsBean();
        }
        config.product = PrefsHelper.getStringOr("ads_config_product", "adsFirescreen");
        config.expire = PrefsHelper.getIntOr("ads_config_expire", 60);
        config.platform = PrefsHelper.getStringOr("ads_config_platform", "auto");
        return config;
    }

    public final void selectAdsForMarket(ArrayList<AdsBean> ads) {
        if (ads == null) return;
        for (AdsBean ad : ads) {
            String markets = ad.markets;
            // contains is a substring test on the markets string, and the first match wins. When
            // no entry matches, the stored config stays unchanged.
            if (markets != null && markets.contains(MarketReviewManager.getCurrentMarket())) {
                saveConfig(ad);
                break;
            }
        }
    }

    /**
     * Reads the persisted time of the last successful request, not the in-memory start time.
     * Example: expire 60 gives 3,600,000 ms; stored 1,000,000 and now 4,700,000 gives a diff of
     * 3,700,000, so it is expired. Math.abs makes a stored time above the current uptime, as after
     * a reboot, compare by distance.
     */
    public final boolean isRequestExpired() {
        long lastRequestTime = PrefsHelper.getLongOr("ads_config_request_time", 0L);
        if (lastRequestTime <= 0) return true;
        int expireMinutes = PrefsHelper.getIntOr("ads_config_expire", 60);
        long expireRange = expireMinutes * 60_000L;
        long diff = Math.abs(SystemClock.uptimeMillis() - lastRequestTime);
        return diff >= expireRange;
    }

    public final void saveConfig(AdsBean config) {
        this.config = config;
        PrefsHelper.putString("ads_config_product", config.product);
        PrefsHelper.putInt("ads_config_expire", config.expire);
        PrefsHelper.putString("ads_config_platform", config.platform);
    }

    public final void requestAds() {
        if (!enabled) return;
        if (!MarketReviewManager.isReviewed()) return;
        if (!isRequestExpired()) return;
        // A second call within 10 s of starting a request is dropped. After 10 s a still-pending
        // request no longer blocks a new one.
        if (requesting) {
            long diff = Math.abs(SystemClock.uptimeMillis() - this.lastRequestTime);
            if (diff < 10_000L) return;
        }
        requesting = true;
        lastRequestTime = SystemClock.uptimeMillis();

        String url = ApiConfig.getBaseUrl() + "adsFirescreen";
        HttpRequest.create().method(HttpMethod.GET)
                .url(url)
                .responseType(AdsListBean.class)
                .execute(new HttpCallback() {
                    @Override
                    public <T> void onSuccess(T value, String response) {
                        // The flag is cleared before anything else, so the next requestAds call
                        // can start.
                        requesting = false;
                        if (value instanceof AdsListBean) {
                            AdsListBean adsList = (AdsListBean) value;
                            selectAdsForMarket(adsList.adsList);
                        }
                        // The timestamp is stored on success even when no entry matched, so the
                        // expiry window restarts. On error nothing is stored, and the next call
                        // may retry at once.
                        PrefsHelper.putLong("ads_config_request_time", SystemClock.uptimeMillis());
                        new StringBuilder().append("adsConfig request onSuccess:").append(response);
                    }

                    @Override
                    public void onError(String error, int code) {
                        requesting = false;
                        new StringBuilder().append("adsConfig request onError:").append(error);
                    }
                });
    }
}
