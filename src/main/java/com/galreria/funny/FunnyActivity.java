/*
 * Sets up the app's shared singletons when the activity is created, passes resume and pause on to
 * the lifecycle manager, and releases the singletons when the activity is destroyed. While it
 * runs, key events go to the current page.
 */
package com.galreria.funny;

import android.os.Bundle;
import android.view.KeyEvent;

import com.galreria.common.GlobalHolder;
import com.galreria.core.LifecycleManager;
import com.galreria.framework.ActivityEx;
import com.galreria.framework.Page;
import com.galreria.funny.firescreen.FireScreenHelper;

public class FunnyActivity extends ActivityEx {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.init(this);
		// LifecycleManager.create has to run before the getInstance call two lines below.
		LifecycleManager.create(this);
		GlobalHolder.init(this);

		PageController.getInstance().init();
		LifecycleManager.getInstance().start();
		FireScreenHelper.reset();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LifecycleManager manager = LifecycleManager.getInstance();
		// getInstance can return null, for example once destroy has run, so resume is skipped
		// then.
		if (manager != null) {
			manager.resume();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		LifecycleManager manager = LifecycleManager.getInstance();
		if (manager != null) {
			manager.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		PageController.getInstance().release();
		LifecycleManager.destroy();
		GlobalHolder.release();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Page page = PageController.getInstance().getCurrentPage();
		if (page != null) {
			// The page's result is returned as is, so the activity's default key handling runs
			// only when no page is current.
			return page.dispatchKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBackPressed() {
		// Back key is ignored here; pages handle keys in dispatchKeyEvent.
	}
}
