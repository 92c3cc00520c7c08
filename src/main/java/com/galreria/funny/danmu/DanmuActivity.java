/*
 * Shows the danmu overlay as the whole window content. On API level 26 only, it first calls
 * OrientationFixer.fixOrientation. It then asks for an RGBA_8888 surface and lets the layout
 * extend under the system bars, with FLAG_FULLSCREEN cleared and FLAG_FORCE_NOT_FULLSCREEN set.
 * Finally it installs a new DanmuLayout, which loads and plays the danmu on its own.
 */
package com.galreria.funny.danmu;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import app.util.StatusBarUtils;

import device.OrientationFixer;

public class DanmuActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT == 26) {
            OrientationFixer.fixOrientation(this);
        }

        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
        StatusBarUtils.enableFullScreen(window);
        //取消全屏
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.setFormat(PixelFormat.RGBA_8888);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 设置扩展显示范围
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // The layout needs nothing more from this activity; its constructor starts the load and
        // the display timer.
        setContentView(new DanmuLayout(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
