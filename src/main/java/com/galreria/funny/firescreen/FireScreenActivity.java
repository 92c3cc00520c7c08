/*
 * Runs a libGDX FireScreen effect on a translucent GL surface drawn above other content. The
 * effect asset is picked from the level and compressed flag stored in FunnyPrefs. On create the
 * activity registers itself with FireScreenHelper. On destroy it detaches and stops FunnyService.
 */
package com.galreria.funny.firescreen;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.galreria.funny.FunnyPrefs;
import com.galreria.funny.FunnyService;
import com.galreria.util.WindowUtils;

import java.util.HashMap;

public class FireScreenActivity extends AndroidApplication {
	/**
	 * Maps levels 1 to 4 to effect asset paths, and the second map holds the "_c" variants. Both
	 * maps are empty until initPaths fills them.
	 */
	private HashMap<Integer, String> pathsByLevel;
	private HashMap<Integer, String> compressedPathsByLevel;

	public FireScreenActivity() {
		pathsByLevel = new HashMap<Integer, String>(4);
		compressedPathsByLevel = new HashMap<Integer, String>(4);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before pickPath further down, or both lookups would return null.
		initPaths();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Eight bits per channel, with alpha, so the GL surface can be made translucent below.
		config.r = 8;
		config.g = 8;
		config.b = 8;
		config.a = 8;

		int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

		FireScreen app = new FireScreen();
		app.setTouchSlop(touchSlop);
		app.setEffectPath(pickPath());
		initialize(app, config);

		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
		if (WindowUtils.shouldAdjustWindow(this)) {
			WindowUtils.adjustWindow(window);
		}
		window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Transparent GL surface drawn on top of other content
		View view = graphics.getView();
		// Only a SurfaceView gets the translucent format and the on-top z-order; any other view
		// type is left as it is.
		if (view instanceof SurfaceView) {
			SurfaceView glView = (SurfaceView) view;
			glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			glView.setZOrderOnTop(true);
		}

		FireScreenHelper.attach(this);

		Log.i("FunnyService", "FireScreenActivity onCreate");
	}

	@Override
	protected void onDestroy() {
		Log.i("FunnyService", "FireScreenActivity onDestroy");
		FireScreenHelper.detach();
		stopFunnyService();
		super.onDestroy();
	}

	private void stopFunnyService() {
		// Any exception is caught and printed, so onDestroy still reaches super.onDestroy.
		try {
			Intent serviceIntent = new Intent();
			serviceIntent.setClassName(getPackageName(), FunnyService.class.getName());
			getApplicationContext().stopService(serviceIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initPaths() {
		pathsByLevel.put(4, "funny/normal.p");
		pathsByLevel.put(3, "funny/blue.p");
		pathsByLevel.put(2, "funny/green.p");
		pathsByLevel.put(1, "funny/purple.p");

		compressedPathsByLevel.put(4, "funny/normal_c.p");
		compressedPathsByLevel.put(3, "funny/blue_c.p");
		compressedPathsByLevel.put(2, "funny/green_c.p");
		compressedPathsByLevel.put(1, "funny/purple_c.p");
	}

	private String pickPath() {

		int level = FunnyPrefs.getLevel(getApplicationContext());
		boolean compressed = FunnyPrefs.isCompressed(getApplicationContext());
		// A level outside 1 to 4 gives null. For example, level 2 with compressed true gives
		// "funny/green_c.p".
		return compressed ? compressedPathsByLevel.get(level) : pathsByLevel.get(level);
	}
}
