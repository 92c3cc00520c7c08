/*
 * Copies the display's pixel size into DeviceInfo's static fields, using a stored context.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

import device.DeviceInfo;

/**
 * Keeps the screen size in DeviceInfo current; every activity start refreshes it.
 */
public class AppEnvironment {
    public static Context appContext;

    /**
     * Must run before any update call, since update reads appContext.
     */
    public static void init(Context context) {
        appContext = context;
        update();
    }

    public static void update() {
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        DeviceInfo.screenWidth = metrics.widthPixels;
        DeviceInfo.screenHeight = metrics.heightPixels;
    }
}
