/*
 * getVersionInfo builds the VersionInfo once from the package manager and caches it; getAppVersion
 * reads its version name.
 */
package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.util.AppEnvironment;
import app.util.VersionInfo;

/**
 * The running build's version and store channel. The channel is the manifest meta-data
 * "market_channel" of the application; without it the build counts as "market_gp".
 */
public class AppInfo {
    public static final String DEFAULT_CHANNEL = "market_gp";
    public static VersionInfo versionInfo;

    /**
     * Null until the application context is known.
     */
    public static VersionInfo getVersionInfo() {
        if (versionInfo != null) {
            return versionInfo;
        }
        Context context = AppEnvironment.appContext;
        // Nothing is cached in this case, so a later call tries again once
        // AppEnvironment.appContext is set.
        if (context == null) {
            return null;
        }
        VersionInfo info = new VersionInfo();
        // Set before the lookups, so any failure keeps the default channel.
        info.marketChannel = DEFAULT_CHANNEL;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            info.versionName = pi.versionName;
            info.versionCode = pi.versionCode;
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            if (meta != null && meta.getString("market_channel") != null) {
                info.marketChannel = meta.getString("market_channel");
            }
        } catch (Exception ignored) {
        }
        // A version name that is missing or was never read becomes "1.0".
        if (info.versionName == null) {
            info.versionName = "1.0";
        }
        versionInfo = info;
        return info;
    }

    public static String getAppVersion() {
        VersionInfo info = getVersionInfo();
        // Also returns "1.0" when no context is known yet.
        return info != null ? info.versionName : "1.0";
    }
}
