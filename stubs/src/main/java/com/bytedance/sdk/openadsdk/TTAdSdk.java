package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ByteDance (Pangle) ad SDK entry point: the real SDK cannot be had. init
 * reports success; the ad manager it hands out makes loaders that never fill.
 */
public class TTAdSdk {
    private static TTAdManager manager;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * The context and config are ignored and fail is never called; success is always posted.
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (manager == null) {
            manager = new TTAdManager();
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::success);
        }
    }

    /** Null until init has run, as with the SDK. */
    public static TTAdManager getAdManager() {
        return manager;
    }
}
