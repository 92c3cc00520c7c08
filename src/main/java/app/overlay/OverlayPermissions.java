/*
 * Handles the draw-over-other-apps permission: it checks the permission, builds full-screen layout
 * params for an overlay window, and asks the user to grant access. The dialog path runs from
 * showOverlayPermissionDialog, through the button listener to onDialogButtonClick, and for the
 * positive button on to requestOverlayPermission. That method opens this app's overlay settings
 * page and falls back to CollectionUtils.openSettings if starting that activity throws.
 */
package app.overlay;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galreria.umeng.R;

import ui.dialog.CommonDialog;
import ui.dialog.TextDialog;

import util.CollectionUtils;

public class OverlayPermissions {

    /**
     * 检查浮窗权限是否开启
     */
    public static boolean hasOverlayPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * 浮窗参数配置
     */
    public static WindowManager.LayoutParams createOverlayParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // MATCH_PARENT in both directions makes the overlay cover the whole screen. With
        // FLAG_NOT_TOUCHABLE set below, touches still pass through to whatever lies beneath.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // 默认可以点击悬浮窗外面的区域
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        // The window type depends on the API level. API 23–24 (M through N) get TYPE_TOAST, and
        // API 26 and up get TYPE_APPLICATION_OVERLAY. Every other level keeps TYPE_SYSTEM_OVERLAY,
        // including API 25, which matches neither branch.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        // 背景透明
        params.format = PixelFormat.TRANSLUCENT;
        // 窗口进入和退出动画
        params.token = null;
        // A value of 0 names no animation style resource, so the window uses no custom enter or
        // exit animation.
        params.windowAnimations = 0;

        return params;
    }

    public static boolean onDialogButtonClick(Context context, int which) {
        if (which == CommonDialog.positiveButtonId) {
            requestOverlayPermission(context);
        }
        // Returns false for every button. Only the positive button has an effect here.
        return false;
    }

    /**
     * 申请权限入口
     */
    public static void requestOverlayPermission(Context context) {
        try {
            // 先尝试直接开启
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // The "package:" URI points the settings screen at this app's own entry instead of the
            // full list.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            // NEW_TASK is required when the context is not an Activity, for example an application
            // or service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // 如果失败，则到系统设置里开启
            CollectionUtils.openSettings(context);
        }
    }

    /**
     * 显示浮窗权限未开启提醒对话框
     */
    public static void showOverlayPermissionDialog(Context context) {
        TextDialog dialog = new TextDialog(context);
        dialog.setTitleRes(R.string.pop_window_permission);
        dialog.setMessageRes(R.string.pop_window_permission_msg);
        dialog.addDefaultButtonsWithDismiss(true);
        dialog.highlightButton(CommonDialog.positiveButtonId);

        // Button clicks are routed to onDialogButtonClick, so only the highlighted positive button
        // leads to the permission request.
        dialog.setButtonClickListener(which -> onDialogButtonClick(context, which));
        dialog.show();
    }
}
