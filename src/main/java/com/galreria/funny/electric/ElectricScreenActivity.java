/*
 * Shows an ElectricSurfaceView as the whole content of an activity whose window lays out behind
 * the status and navigation bars, and registers with ActivityOverlayManager at the end of
 * onCreate. Finishing removes the overlay and clears that registration first.
 */
package com.galreria.funny.electric;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import app.funny.ActivityOverlayManager;

import device.OrientationFixer;

public class ElectricScreenActivity extends Activity {
    /**
     * Null until onCreate assigns it.
     */
    public ElectricSurfaceView surfaceView;

    @Override
    public void finish() {
        ActivityOverlayManager.removeOverlay(getApplicationContext());
        ActivityOverlayManager.clearActivity();
        super.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            OrientationFixer.fixOrientation(this);
        }

        // Unlike DogsActivity, the content view is set before the window is configured.
        surfaceView = new ElectricSurfaceView(this);
        setContentView(surfaceView);

        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The LAYOUT_* flags only extend content under the system bars; with FLAG_FULLSCREEN
        // cleared, the bars stay visible over it.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        ActivityOverlayManager.setActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
