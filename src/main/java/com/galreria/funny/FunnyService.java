/*
 * Service that shows a broken-screen overlay and keeps an ongoing notification while it runs.
 * `onStartCommand` routes each intent. The stop action closes the overlay and stops the service.
 * Any other intent goes to `handleAction`, which shows the overlay for the broken-screen type and
 * then posts the notification. Tapping the notification sends the stop action back to this
 * service. `onDestroy` removes both the overlay and the notification, which uses id 1000.
 */
package com.galreria.funny;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.galreria.funny.R;

import app.util.ResourceHelper;

import app.funny.ActivityOverlayManager;

public class FunnyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        removeNotification();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored. `START_NOT_STICKY` means the system does not recreate the
        // service after killing it.
        if (intent == null) return START_NOT_STICKY;
        String action = intent.getAction();
        String funnyAction = intent.getStringExtra("TYPE_ACTION");
        if ("com.mangd.funny.STOPSERVICE".equals(action)) {
            ActivityOverlayManager.close(getApplicationContext());
            stopSelf();
        } else {
            // Any other action, including none, goes to `handleAction` with the `TYPE_ACTION`
            // extra, which may be null.
            handleAction(funnyAction);
        }
        return START_NOT_STICKY;
    }

    public final void handleAction(String funnyAction) {
        String detail = "";
        // Only the broken-screen type shows the overlay. Any other or null type still posts the
        // notification, with an empty detail, so its text ends with a colon.
        if ("com.galreria.funny.BROKEN_SCREEN".equals(funnyAction)) {
            detail = ResourceHelper.getString(R.string.funny_broken_screen);
            ActivityOverlayManager.showOverlay(getApplicationContext());
        }
        showNotification(detail);
    }

    public final void removeNotification() {
        ActivityOverlayManager.close(getApplicationContext());
        // Any exception here is swallowed, so `onDestroy` always goes on to `super.onDestroy`.
        try {
            stopForeground(true);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(1000);
            }
        } catch (Exception err) {
        }
    }
    public final void showNotification(String detail) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager == null)
            return;
        String title = getResources().getString(R.string.app_name);
        String text = getResources().getString(R.string.app_funny_toast) + ":" + detail;
        // Notification channels exist from Android 8 (O). Older versions post without one and
        // ignore the channel id passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the one given to the builder below, or the notification is
            // not tied to this channel.
            NotificationChannel channel = new NotificationChannel("galreria_exit", getResources().getString(com.galreria.umeng.R.string.exit), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(text);
            channel.enableLights(false);
            channel.setLightColor(Color.RED);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "galreria_exit");
        builder.setSmallIcon(R.drawable.icon_small);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setAutoCancel(true);
        builder.setDefaults(16);
        builder.setOngoing(true);
        Intent intent = new Intent(this, FunnyService.class);
        // Tapping the notification delivers this stop action to `onStartCommand`, which closes the
        // overlay and stops the service.
        intent.setAction("com.mangd.funny.STOPSERVICE");
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            flag |=  PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, flag);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        try {
            // The same id 1000 is cancelled in `removeNotification`. A failure to enter the
            // foreground or to post is ignored silently.
            startForeground(1000, notification);
            manager.notify(1000, notification);
        } catch (Exception err) {
        }
    }
}
