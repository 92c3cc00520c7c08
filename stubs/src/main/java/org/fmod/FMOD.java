package org.fmod;

import android.content.Context;

/**
 * Stand-in for the FMOD Engine's Java glue (org.fmod.FMOD from fmod.jar, a proprietary download
 * with Android-only native libraries): only the calls the app makes. The voice changer's own
 * JNI library (libvoicechanger, src/main/jni/voicechanger.c) does the audio work without FMOD.
 */
public class FMOD {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static void close() {
        appContext = null;
    }

    public static boolean checkInit() {
        return appContext != null;
    }
}
