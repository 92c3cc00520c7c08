package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the Tencent ad SDK (GDT) entry point: the real SDK cannot be had. init only
 * remembers the app id; no ad ever fills.
 */
public class GDTAdSdk {
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    static String getAppId() {
        return appId;
    }
}
