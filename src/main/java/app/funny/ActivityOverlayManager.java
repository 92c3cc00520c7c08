/*
 * Tracks one Activity and one BrokenGLView overlay through static soft references, and starts or
 * stops FunnyService. showOverlay removes any current overlay before adding a new one through
 * WindowManager; close finishes the activity, removes the overlay, then stops the service.
 * isShowing is true while the activity is alive or the overlay is still attached. System-call
 * exceptions are caught and dropped.
 */
package app.funny;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.ViewParent;
import android.view.WindowManager;

import com.galreria.funny.FunnyService;
import com.galreria.funny.main.MainActivity;

import java.lang.ref.SoftReference;

import app.broken.BrokenGLView;
import app.overlay.OverlayPermissions;

/**
 * 管理 Activity 或 Overlay 的专用管理器
 */
public class ActivityOverlayManager {

    /**
     * Soft references let the activity be reclaimed under memory pressure, so every reader treats
     * a cleared referent the same as no activity.
     */
    public static SoftReference<Activity> activityRef;
    /**
     * Assigned only after addView returns; the referent is the exact view later handed to
     * removeView.
     */
    public static SoftReference<BrokenGLView> overlayRef;

    /**
     * 关闭入口：关闭页面
     */
    public static void close(Context context) {
        finishActivity();
        removeOverlay(context);
        stopService(context);
    }

    public static boolean isShowing() {
        return isActivityAlive() || isOverlayShowing();
    }

    public static void showOverlay(Context context) {
        removeOverlay(context);
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                BrokenGLView view = new BrokenGLView(context);
                wm.addView(view, OverlayPermissions.createOverlayParams());
                overlayRef = new SoftReference<>(view);
            }
        } catch (Exception e) {
        }
    }

    public static void removeOverlay(Context context) {
        // With nothing attached this returns early and leaves overlayRef as it is, even if it
        // still points at a detached view.
        if (!isOverlayShowing()) return;
        try {
            BrokenGLView view = overlayRef.get();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.removeView(view);
            }
        } catch (Exception e) {
        }
        // Cleared whether or not removeView succeeded.
        overlayRef = null;
    }

    public static boolean isOverlayShowing() {
        if (overlayRef != null) {
            SurfaceView view = overlayRef.get();
            if (view != null) {
                // A parent exists only while the view is attached to a window, which is what
                // counts as showing here.
                ViewParent parent = view.getParent();
                if (parent != null) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void setActivity(Activity activity) {
        // Finishes the previously tracked activity before storing the new one, so this class keeps
        // at most one.
        finishActivity();
        activityRef = new SoftReference<>(activity);
    }

    public static void clearActivity() {
        activityRef = null;
    }

    public static boolean isActivityAlive() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    public static void finishActivity() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
        activityRef = null;
    }

    public static void openMainActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        // NEW_TASK is required when context is not an Activity, such as a service or application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("launch_info", "launch_from_internal");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void startService(Context context, String action) {
        try {
            Intent service = new Intent();
            // Explicit component from the package name and FunnyService's class name; the action
            // travels as the TYPE_ACTION extra.
            service.setClassName(context.getPackageName(), FunnyService.class.getName());
            service.putExtra("TYPE_ACTION", action);
            context.startService(service);
        } catch (Exception e) {
        }
    }

    public static void stopService(Context context) {
        try {
            Intent service = new Intent();
            service.setClassName(context.getPackageName(), FunnyService.class.getName());
            context.stopService(service);
        } catch (Exception e) {
        }
    }
}
