package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the Tencent ad SDK's splash: fetchAndShowIn reports "no ad" on the main thread and
 * adds nothing to the container.
 */
public class SplashAD {
    private final SplashADListener listener;

    /**
     * Keeps neither posId nor fetchTimeout; the ad SDK fetches with both.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchTimeout) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNoAD(AdError.noAd());
            }
        });
    }
}
