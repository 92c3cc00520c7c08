/*
 * Answers two registered message ids. One shows the type picker dialog, at most one at a time. The
 * other starts the broken-screen effect, either as an activity or, with overlay permission, as a
 * service. The dialog is given this handler as its host.
 */
package app.broken;

import android.content.Intent;
import android.os.Message;

import com.galreria.funny.broken.BrokenTouchActivity;

import ui.ActivityTracker;
import base.BaseHandler;
import app.funny.ActivityOverlayManager;
import app.funny.IdConstants;
import app.overlay.OverlayPermissions;

/**
 * 破屏功能的消息处理类。
 */
public class BrokenHandler extends BaseHandler {
    public BrokenHandler() {
        registerMessage(IdConstants.SHOW_BROKEN_TYPES);
        registerMessage(IdConstants.START_BROKEN);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == IdConstants.SHOW_BROKEN_TYPES) {
            showTypeDialog();
        } else if (msg.what == IdConstants.START_BROKEN) {
            checkLockAndLaunch();
        }
    }

    /**
     * isLocked为真时启动破屏页面，否则启动破屏服务。
     */
    public final void checkLockAndLaunch() {
        // isLocked is true only when the stored type is 1, so type 1 opens the activity and any
        // other type starts the overlay service.
        if (BrokenSettings.isLocked(context)) {
            launchBrokenActivity();
        } else {
            startBrokenService();
        }
    }

    /**
     * 启动破屏服务，没有权限时先请求权限。
     */
    public final void startBrokenService() {
        //检查是否有绘制全局界面权限
        if (OverlayPermissions.hasOverlayPermission(context)) {
            // Tracked activities are closed before the service starts; without permission, only
            // the request dialog is shown and nothing starts.
            ActivityTracker.closeAll();
            ActivityOverlayManager.startService(context, "com.galreria.funny.BROKEN_SCREEN");
        } else {
            OverlayPermissions.showOverlayPermissionDialog(context);
        }
    }

    /**
     * 启动破屏页面。
     */
    public final void launchBrokenActivity() {
        ActivityTracker.closeAll();
        try {
            Intent intent = new Intent();
            intent.setClass(context, BrokenTouchActivity.class);
            // NEW_TASK lets the start succeed when the context is not an Activity; any failure to
            // start is swallowed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * 显示破屏类型选择对话框。
     */
    public final void showTypeDialog() {
        if (hasWindow(BrokenTypeDialog.class)) {
            //界面已经显示，忽略当前消息
            return;
        }
        pushWindow(new BrokenTypeDialog(context, this));
    }
}
