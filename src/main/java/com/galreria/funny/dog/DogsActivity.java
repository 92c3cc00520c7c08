/*
 * Shows a DogSurfaceView as the whole content of an activity whose window lays out behind the
 * status and navigation bars, and registers the activity with ActivityOverlayManager once the view
 * is set. Finishing removes the overlay and clears that registration before the normal finish
 * runs.
 */
package com.galreria.funny.dog;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import app.dog.DogSurfaceView;
import app.funny.ActivityOverlayManager;
import app.util.StatusBarUtils;

import device.OrientationFixer;

public class DogsActivity extends Activity {

    @Override
    public void finish() {
        // Both overlay calls run before super.finish, and the removal is given the application
        // context rather than this activity.
        ActivityOverlayManager.removeOverlay(getApplicationContext());
        ActivityOverlayManager.clearActivity();
        super.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The orientation workaround runs only on API 26 exactly, before any window setup.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            OrientationFixer.fixOrientation(this);
        }

        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
        StatusBarUtils.enableFullScreen(window);

        // Whatever enableFullScreen set, FLAG_FULLSCREEN is cleared and non-fullscreen is forced,
        // so the status bar stays shown over the content.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.setFormat(PixelFormat.RGBA_8888);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        DogSurfaceView surfaceView = new DogSurfaceView(this);
        setContentView(surfaceView);
        ActivityOverlayManager.setActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
