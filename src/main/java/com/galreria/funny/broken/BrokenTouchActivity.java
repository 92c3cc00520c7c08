/*
 * Shows a BrokenTouchView filling the window and registers the activity with
 * ActivityOverlayManager; finish removes the overlay and clears that registration before closing.
 */
package com.galreria.funny.broken;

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

public class BrokenTouchActivity extends Activity {

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// OrientationFixer runs only on API level 26.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			OrientationFixer.fixOrientation(this);
		}
		setContentView(new BrokenTouchView(this));
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
		// Clearing FLAG_FULLSCREEN keeps the status bar, while the layout flags still let the view
		// extend under the status and navigation bars.
		window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		View decorView = window.getDecorView();
		decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		ActivityOverlayManager.setActivity(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Cleanup sits in finish, so it runs only when finish is called, not on every onDestroy.
		ActivityOverlayManager.removeOverlay(getApplicationContext());
		ActivityOverlayManager.clearActivity();
		super.finish();
	}
}
