package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the Tencent ad SDK's reward video: every load reports an error ("no ad") on the
 * main thread, so it never becomes valid, never shows and never rewards. The listener is kept in
 * a field, as the SDK does, and nothing here calls its reward methods.
 */
public class RewardVideoAD {
    public final RewardVideoADListener listener;

    /**
     * Ignores posId, which the ad SDK uses to choose the placement it loads.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(AdError.noAd());
            }
        });
    }

    public boolean isValid() {
        return false;
    }

    public boolean hasShown() {
        return false;
    }

    public void showAD() {
    }
}
