/*
 * init has an empty body, so calling it at any point has no effect.
 */
package startup;

import android.content.Context;

/**
 * Start-up hook of the third-party SDKs; this build carries none, so there is nothing to start.
 */
public class StartupHelper {
    public static void init(Context context) {
    }
}
