/*
 * Service that reads the "dl_url" and "dl_path" start extras and returns START_STICKY on every
 * path; binding is not supported, as onBind returns null.
 */
package com.galreria.ads;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import util.StringUtils;

public class AdsCoopService extends Service {
	private boolean running = false;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky service restarted by the system receives a null intent.
		if (intent == null) return START_STICKY;

		String url = intent.getStringExtra("dl_url");
		String path = intent.getStringExtra("dl_path");
		if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(path)) {
			return START_STICKY;
		}


		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
