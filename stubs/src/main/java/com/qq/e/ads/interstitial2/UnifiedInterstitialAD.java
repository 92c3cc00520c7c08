package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the Tencent ad SDK's interstitial: every load reports "no ad" on the main thread,
 * so it is never valid and show does nothing.
 */
public class UnifiedInterstitialAD {
    public final UnifiedInterstitialADListener listener;
    private boolean destroyed;

    /**
     * Ignores posId, which the ad SDK uses to pick the placement whose ad it loads.
     */
    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) {
                listener.onNoAD(AdError.noAd());
            }
        });
    }

    public boolean isValid() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
        destroyed = true;
    }
}
