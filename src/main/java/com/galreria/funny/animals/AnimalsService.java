/*
 * Runs the foreground service that drives an AnimalOverlay engine showing selected animals. An
 * ANIM_START intent names an animal; the service schedules it when selected or hides it otherwise,
 * stops itself when AnimalOverlay.hasSelected() reports none, and otherwise posts an ongoing
 * notification whose tap sends a STOP action back here. While the service lives, a receiver
 * registered on the application context passes number and time updates to the engine. onCreate
 * builds the engine and registers the receiver. onDestroy unregisters the receiver first and then
 * runs shutdown, which resets selection, tells the page, releases the engine and removes the
 * notification.
 */
package com.galreria.funny.animals;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.qq.e.R;

import animals.AnimalInfo;
import animals.AnimalIntents;
import animals.AnimalOverlay;
import animals.AnimalRegistry;
import app.funny.ActivityOverlayManager;
import app.util.ResourceHelper;
import event.EventDispatcher;
import event.EventMessage;
import event.EventTypes;

public class AnimalsService extends Service {
	/**
	 * Ignores broadcasts whose animal id is not in the registry, and matches the action without
	 * regard to case.
	 */
	public class ActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			AnimalInfo item = AnimalRegistry.findByName(AnimalIntents.getAnimalId(intent));
			if (item == null) {
				return;
			}
			String action = intent.getAction();
			if (AnimalIntents.ANIM_NUM_UPDATE.equalsIgnoreCase(action)) {
				applyNumber(item);
			} else if (AnimalIntents.ANIM_TIME_UPDATE.equalsIgnoreCase(action)) {
				applyTime(item);
			}
		}
	}

	/**
	 * startForeground, notify and cancel all use this one id, so the posted notification is
	 * replaced and removed as one.
	 */
	private static final int ID_NOTIFICATION = 1002;
	/**
	 * Null after shutdown, which makes the apply methods below do nothing.
	 */
	public AnimalOverlay engine;
	public ActionReceiver receiver;

	public final void applyNumber(AnimalInfo item) {
		if (engine != null) {
			engine.reloadAnimal(item.key);
		}
	}

	public final void applyTime(AnimalInfo item) {
		if (engine != null) {
			engine.restartPending(item.key);
		}
	}

	/**
	 * Selection is reset (and the animal page told) and the engine released before the field is
	 * nulled, so later receiver calls become no-ops. Notification errors are swallowed so onDestroy
	 * still completes.
	 */
	public final void shutdown() {
		AnimalRegistry.resetSelection();
		EventMessage changed = EventMessage.obtain(EventTypes.STATE_CHANGED);
		changed.flag = true;
		EventDispatcher.send(changed);
		if (engine != null) {
			engine.releaseAll();
			engine.resetAll();
		}
		engine = null;
		try {
			stopForeground(true);
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			if (manager != null) {
				manager.cancel(ID_NOTIFICATION);
			}
		} catch (Exception ignored) {}
	}

	/**
	 * Reuses an existing receiver object; a registration failure is swallowed, leaving the field
	 * set.
	 */
	public final void registerActionReceiver() {
		if (receiver == null) {
			receiver = new ActionReceiver();
		}
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(AnimalIntents.ANIM_TIME_UPDATE);
			filter.addAction(AnimalIntents.ANIM_NUM_UPDATE);
			getApplicationContext().registerReceiver(receiver, filter);
		} catch (Exception ignored) {}
	}

	public final void showNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (manager == null) {
			return;
		}
		String appName = getResources().getString(R.string.app_name);
		String message = ResourceHelper.getString(R.string.galreria_animals_name) + ':' + ResourceHelper.getString(R.string.animals_notify_hint);
		String channelId = "galreria_animal";
		// Notification channels exist only from Android O; creating a channel whose id already
		// exists does not add a second one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelName = getResources().getString(com.galreria.umeng.R.string.exit);
			NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
			channel.setDescription(message);
			channel.enableLights(false);
			channel.setLightColor(Color.RED);
			channel.enableVibration(false);
			channel.setShowBadge(false);
			manager.createNotificationChannel(channel);
		}
		NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), channelId);
		notification.setSmallIcon(R.drawable.ic_notify);
		notification.setContentTitle(appName);
		notification.setContentText(message);
		notification.setAutoCancel(true);
		notification.setDefaults(16);
		notification.setOngoing(true);
		Intent startIntent = new Intent(this, AnimalsService.class);
		startIntent.setAction("com.mangd.animal.STOP");
		// From Android S a PendingIntent must state whether it is mutable.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			flags |= PendingIntent.FLAG_MUTABLE;
		}
		// A fixed request code of 0 with FLAG_UPDATE_CURRENT means repeated calls reuse one
		// PendingIntent and update its intent.
		PendingIntent pendingStart = PendingIntent.getService(this, 0, startIntent, flags);
		notification.setContentIntent(pendingStart);
		Notification notify = notification.build();
		try {
			// Failures from promoting to foreground are swallowed so onStartCommand still returns
			// normally.
			startForeground(ID_NOTIFICATION, notify);
			manager.notify(ID_NOTIFICATION, notify);
		} catch (Exception ignored) {}
	}

	public final void unregisterActionReceiver() {
		if (receiver != null) {
			try {
				getApplicationContext().unregisterReceiver(receiver);
			} catch (Exception ignored) {}
			// Cleared even when unregistering throws, so the next registration builds a fresh
			// receiver.
			receiver = null;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		engine = new AnimalOverlay(getApplicationContext());
		// Engine state is cleared before any animal is scheduled on it.
		engine.clearState();
		registerActionReceiver();
	}

	@Override
	public void onDestroy() {
		// Unregistering first keeps update broadcasts from reaching the engine while shutdown
		// releases it.
		unregisterActionReceiver();
		shutdown();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent arrives when the system restarts this sticky service; nothing is scheduled
		// then.
		if (intent == null) {
			return START_STICKY;
		}
		String action = intent.getAction();
		if (AnimalIntents.ANIM_START.equals(action)) {
			String id = AnimalIntents.getAnimalId(intent);
			AnimalInfo animal = AnimalRegistry.findByName(id);
			if (animal != null && engine != null) {
				// Scheduling leaves at least one animal shown, so the notification is posted again
				// on each start; hiding the last shown animal stops the service instead.
				if (animal.selected) {
					engine.scheduleAnimal(animal);
					if (!AnimalOverlay.hasSelected()) {
						stopSelf();
					} else {
						showNotification();
					}
				} else {
					engine.hideAnimal(animal);
					if (!AnimalOverlay.hasSelected()) {
						stopSelf();
					}
				}
			}
		} else if ("com.mangd.animal.STOP".equals(action)) {
			// The STOP action comes from the notification tap; stopSelf then leads to onDestroy,
			// which does the cleanup.
			ActivityOverlayManager.close(getApplicationContext());
			stopSelf();
		}
		return START_STICKY;
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service cannot be bound and is driven only by start intents and
		// broadcasts.
		return null;
	}
}
