package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the ByteDance ad SDK's manager: it makes loaders that never fill.
 */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        // The context is ignored here, whereas the SDK builds its loader around it.
        return new TTAdNative();
    }
}
