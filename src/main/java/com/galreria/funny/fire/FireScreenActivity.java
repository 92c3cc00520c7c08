/*
 * Runs a libGDX particle effect as a see-through layer over whatever lies beneath the activity.
 * onCreate reads the effect file, tint and continuous flag from FireSettings and passes them, with
 * the system touch slop, to a FireGame. It starts the game through initialize, then makes the
 * window and render surface translucent and registers the activity with ActivityOverlayManager.
 * finish unregisters the activity again before it closes.
 */
package com.galreria.funny.fire;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import device.OrientationFixer;

import app.funny.ActivityOverlayManager;

import fire.FireSettings;
import fire.FireGame;

public class FireScreenActivity extends AndroidApplication {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // OrientationFixer runs only on API 26 (Android 8.0), not on earlier or later releases.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            OrientationFixer.fixOrientation(this);
        }
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        // Eight bits for each of red, green, blue and alpha, so the GL surface keeps an alpha
        // channel for the translucent window format set below.
        cfg.r = cfg.g = cfg.b = 8;
        cfg.a = 8;
        int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        FireGame game = new FireGame();
        game.setDragThreshold(touchSlop);
        game.setEffectPath(getParticleEffectPath());
        game.setTint(FireSettings.getFireColors(this));
        game.setContinuous(FireSettings.isFireContinue(this));
        // initialize creates the libGDX graphics object, so the graphics.getView() call below must
        // come after it.
        initialize(game, cfg);
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(flags);
        View v = graphics.getView();
        if (v instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) v;
            // A translucent surface ordered on top of the window lets transparent pixels of the
            // effect show what is beneath instead of black.
            surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            surfaceView.setZOrderOnTop(true);
        }
        ActivityOverlayManager.setActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The overlay is removed and the activity reference cleared before super.finish, so
        // ActivityOverlayManager no longer holds this activity once it closes.
        Context context = getApplicationContext();
        ActivityOverlayManager.removeOverlay(context);
        ActivityOverlayManager.clearActivity();
        super.finish();
    }

    public final String getParticleEffectPath() {
        // Type 2 picks bubble.p and type 3 picks butterfly.p. Any other value, including unknown
        // ones, falls back to fire.p.
        int type = FireSettings.getFireType(this);
        String path;
        if (type == 2) {
            path = "funny/bubble.p";
        } else if (type == 3) {
            path = "funny/butterfly.p";
        } else {
            path = "funny/fire.p";
        }
        return path;
    }
}
