/*
 * Base activity that ties each lifecycle step to app-wide services. On create it records itself in
 * an activity stack and tracker, and on destroy it removes itself. It reports pause and resume to
 * stats and to foreground tracking. It resends activity results and permission results as event
 * messages. It also makes the status bar transparent and lets content extend into display cutouts.
 * `onFinished` is a cleanup hook for subclasses, which `finishOnce` runs at most once per
 * instance.
 */
package com.galreria.framework;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import ui.ActivityTracker;

import event.EventMessage;
import event.EventDispatcher;
import event.EventTypes;

import app.util.AppEnvironment;

import tracker.ActivityStack;

import stats.StatsAgent;

import permission.PermissionResult;

import result.ActivityResult;

public class ActivityEx extends Activity {
    /**
     * Set by `finishOnce` the first time it runs, so `onFinished` cannot be called a second time.
     */
    public boolean finishing = false;

    /**
     * truly finish
     */
    public final void finishOnce() {
        // Both `finish` (after a delay) and `onDestroy` lead here, and both run on the main
        // thread. The flag alone therefore keeps `onFinished` to one call, made by whichever
        // arrives first.
        if (!finishing) {
            finishing = true;
            onFinished();
        }
    }

    public final void handleIntent(Intent intent) {
        ActivityTracker.checkIntent(intent);
    }

    /**
     * 关闭时清理
     */
    public void onFinished() {
    }

    @Override
    public void finish() {
        super.finish();
        Handler handler = new Handler(getMainLooper());
        // Cleanup waits 1000 ms after `finish`. If `onDestroy` comes first, cleanup runs there and
        // this delayed call does nothing.
        handler.postDelayed(this::finishOnce,1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ActivityResult res = new ActivityResult();
        res.resultCode = resultCode;
        res.requestCode = requestCode;
        res.data = data;
        // Listeners get the raw request code, result code and data; nothing is filtered by request
        // code here.
        EventMessage msg = EventMessage.obtain(EventTypes.ACTIVITY_RESULT);
        msg.data = res;
        EventDispatcher.send(msg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 适配刘海屏状态栏
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams params = window.getAttributes();
        // Cutout mode is set on Android 9 (P), where it came in, and above. Older devices keep the
        // default cutout behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }

        // Registered in the stack and as current before the launching intent is handled.
        ActivityStack.push(this);
        ActivityTracker.setCurrent(this);

        handleIntent(getIntent());
        AppEnvironment.update();
    }

    @Override
    public void onDestroy() {
        // Cleanup runs first, so `onFinished` is called while this activity is still current in
        // the tracker and still on the stack.
        finishOnce();
        ActivityTracker.clearCurrent(this);
        super.onDestroy();
        // The stack pop comes after `super.onDestroy`, while the tracker is cleared before it.
        ActivityStack.pop(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent goes through the same check as the launching intent in `onCreate`.
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatsAgent.onPause(this);
        ActivityTracker.setForeground(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionResult result = new PermissionResult();
        result.requestCode = requestCode;
        result.permissions = permissions;
        result.grantResults = grantResults;
        // Uses the same pattern as `onActivityResult`, so permission outcomes reach listeners
        // through the dispatcher.
        EventMessage msg = EventMessage.obtain(EventTypes.PERMISSION_RESULT);
        msg.data = result;
        EventDispatcher.send(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsAgent.onResume(this);
        ActivityTracker.setForeground(true);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
