/*
 * Shows a full-screen fake screen chosen by the HackerSettings mode, with Back disabled, and
 * closes only through taps or a dialog. Each tap on the content runs registerTap, which counts
 * taps that follow each other within 1.5 s and finishes once the count passes
 * HackerSettings.getMaxTaps. A HackerDialog opened in onCreate finishes the activity when its
 * negative button is pressed.
 */
package com.galreria.funny.hacker;

import a2.HackerSettings;
import a2.HackerDialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.galreria.umeng.R;

import app.funny.ActivityOverlayManager;

import ui.dialog.CommonDialog;

public class HackerActivity extends Activity {

    /**
     * Counts the taps in the current burst. It is reset to 1 when the gap since lastTapTime
     * exceeds 1500 ms.
     */
    public int tapCount = 0;
    /**
     * Uptime in milliseconds of the latest tap, zero until the first tap.
     */
    public long lastTapTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 全屏显示
        int uiFlags = 0;
        uiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE;
        uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The immersive and hide-navigation flags hide the status and navigation bars, while the
        // layout flags lay the content out as if those bars were hidden.
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View content = createView();
        content.setOnClickListener(this::onTap);
        setContentView(content);

        ActivityOverlayManager.setActivity(this);

        setupKeyListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Back is swallowed, so the screen can only be left through taps or the dialog.
     */
    @Override
    public void onBackPressed() {
        // Do nothing!!!
    }

    private void onTap(View view) {
        registerTap();
    }

    public final View createView() {
        int mode = HackerSettings.getMode(this);
        View view;
        if (mode == HackerSettings.MODE_NUMBER_RAIN) {
            view = new HackerRainNumber(this);
        } else if (mode == HackerSettings.MODE_SYSTEM_UPDATE) {
            view = View.inflate(this, R.layout.hacker_system_update, null);
        } else if (mode == HackerSettings.MODE_BLUE_SCREEN) {
            view = View.inflate(this, R.layout.hacker_blue_screen, null);
        } else {
            view = View.inflate(this, R.layout.hacker_system_error, null);
        }
        return view;
    }

    public final void registerTap() {
        // uptimeMillis is always positive, so this branch runs only on the first tap, which gives
        // that tap a gap of zero.
        if (lastTapTime <= 0) {
            lastTapTime = SystemClock.uptimeMillis();
        }
        long now = SystemClock.uptimeMillis();
        // The gap is measured from the previous tap, not the first one. Example: if getMaxTaps
        // returns 5, six taps each under 1.5 s apart close the activity, and a pause over 1.5 s
        // restarts the count at 1.
        if (Math.abs(now - lastTapTime) > 1500) {
            lastTapTime = now;
            tapCount = 1;
        } else {
            tapCount += 1;
            lastTapTime = now;

            if (tapCount > HackerSettings.getMaxTaps()) {
                finish();
            }
        }
    }

    /**
     * 显示对话框，点击指定按钮时退出
     */
    public final void setupKeyListener() {
        CommonDialog dialog = new HackerDialog(this);
        // Only the negative button closes the activity. Other keys leave it open, and the listener
        // always returns false.
        dialog.setButtonClickListener((keyId) -> onKey(keyId));
        dialog.show();
    }

    private boolean onKey(int keyId) {
        if (keyId == CommonDialog.negativeButtonId) {
            finish();
        }
        return false;
    }
}
