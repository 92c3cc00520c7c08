/*
 * Adjusts the status bar and soft keyboard of activity windows. setFullScreen lays content under
 * the status bar and picks icon contrast. When NotchUtils reports a notch, it also extends into
 * the short-edge cutout once the decor view is attached, since window insets are only available
 * then. It sets the static fullScreen flag, which getStatusBarOffset reads together with the
 * window's FLAG_FULLSCREEN bit to decide on a top offset. Helpers without a window argument act on
 * ActivityStack.getActivity().
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;

import com.galreria.framework.R;

import tracker.ActivityStack;
import app.display.NotchUtils;

public class StatusBarUtils {

    /**
     * Set by setFullScreen and read through isFullScreen. Being static, it is one value for the
     * whole process, not one per window.
     */
    public static boolean fullScreen;

    // API 28+ 刘海屏：存在刘海时，内容延伸到短边刘海区域
    @TargetApi(Build.VERSION_CODES.P)
    public static void setShortEdgesCutoutMode(Window window, View decorView) {
        // The cutout mode changes only when the attached decor view reports a display cutout;
        // otherwise the window attributes stay untouched.
        if (decorView.getRootWindowInsets() != null && decorView.getRootWindowInsets().getDisplayCutout() != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
    }

    // Android 6.0 dark status bar icons
    public static void setLightStatusBar(Window window, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            // Toggles only the light-status-bar bit so other system UI flags survive. dark=true
            // gives dark icons.
            int uiFlags = decorView.getSystemUiVisibility();
            if (dark) {
                uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                uiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(uiFlags);
        }
    }

    /**
     * Does nothing when ActivityStack yields no activity.
     */
    public static void setCurrentLightStatusBar(boolean dark) {
        Activity activity = ActivityStack.getActivity();
        if (activity == null) {
            return;
        }
        setLightStatusBar(activity.getWindow(), dark);
    }

    public static void enableFullScreen(Window window) {
        setFullScreen(window, true);
    }

    public static void setFullScreen(Window window, boolean darkIcon) {
        if (window == null) {
            return;
        }
        fullScreen = true;
        if (NotchUtils.hasNotch()) {
            applyCutoutModeOnAttach(window);
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // LAYOUT_FULLSCREEN together with LAYOUT_STABLE draws content behind the status bar while
        // keeping the layout insets steady.
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkIcon) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);

        // The translucent flag must be cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS set for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // almost transparent black status bar
        window.setStatusBarColor(0x02000000);
    }

    public static void setTranslucentStatusFlag(WindowManager.LayoutParams params) {
        if (params == null) {
            return;
        }
        params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight;
        try {
            // Looks up the platform status_bar_height dimen by name. If the id is 0 or the lookup
            // throws, it falls back to the app's space_25 dimen through ResourceHelper, which must
            // already be initialized.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            } else {
                statusBarHeight = ResourceHelper.getDimensionPixelSize(R.dimen.space_25);
            }
        } catch (Exception e) {
            statusBarHeight = ResourceHelper.getDimensionPixelSize(R.dimen.space_25);
        }
        return statusBarHeight;
    }

    public static int getStatusBarOffset(Context context) {
        // For example, with fullScreen true and no FLAG_FULLSCREEN on the window, this returns the
        // status bar height; if either condition is false, it returns 0.
        if (isFullScreen() && isStatusBarVisible(context)) {
            return getStatusBarHeight(context);
        }
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.P)
    public static void applyCutoutModeOnAttach(final Window window) {
        final View decorView = window.getDecorView();
        // An unattached decor view has no insets yet, so the cutout setup waits for its first
        // attach. The listener removes itself so the setup runs once.
        if (ViewCompat.isAttachedToWindow(decorView)) {
            setShortEdgesCutoutMode(window, decorView);
            return;
        }
        decorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                setShortEdgesCutoutMode(window, v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public static void hideKeyboard(Context context) {
        hideKeyboardFrom(context, null);
    }

    // hide when soft keyboard opened
    public static void hideKeyboardFrom(Context context, View focusView) {
        // With a null focusView, the context must be an Activity, and its decor view supplies the
        // window token.
        View view = focusView != null ? focusView : ((Activity) context).getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder windowToken = view.getWindowToken();
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static boolean isStatusBarVisible(Context context) {
        Activity activity = ActivityStack.getActivity();
        // An Activity passed in takes precedence over the ActivityStack one. Visibility depends
        // only on the FLAG_FULLSCREEN bit.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    public static boolean isFullScreen() {
        return fullScreen;
    }
}
