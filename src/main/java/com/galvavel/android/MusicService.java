/*
 * Runs the looping background music as a foreground service that starts the shared static
 * AudioDisc player only when none exists, and stops it when the service is destroyed. Each start
 * command rebuilds the ongoing notification, whose two actions send broadcasts to
 * MusicControlReceiver. Playback state lives in static fields on AudioDisc and SoundHelper, not in
 * this service.
 */
package com.galvavel.android;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import unnamed.AudioDisc;
import unnamed.NotificationActionBuilder;
import unnamed.SoundHelper;

/**
 * Plays the background music in a loop while "bg_music_enabled" is on, with a notification whose
 * actions turn the music off or leave the app (both handled by MusicControlReceiver).
 */
public final class MusicService extends Service {

    private static final String CHANNEL_ID = "bg_music";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only through start
        // intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reusing notification id 1 means repeated start commands replace the same notification
        // rather than adding new ones.
        startForeground(1, buildNotification());
        // Skipping play when a player already exists keeps repeated start commands from layering a
        // second copy of the music.
        if (AudioDisc.mediaPlayer == null) {
            AudioDisc.play(this);
        }
        // START_STICKY lets the system recreate the service after killing it, possibly with a null
        // intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        AudioDisc.stop();
        SoundHelper.enabled = false;
        super.onDestroy();
    }

    /**
     * Builds a broadcast aimed only at MusicControlReceiver; FLAG_IMMUTABLE stops other apps from
     * changing the wrapped intent and is required when targeting Android 12 or later.
     */
    private PendingIntent controlIntent(String action, int requestCode) {
        Intent intent = new Intent(this, MusicControlReceiver.class).setAction(action);
        return PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    private android.app.Notification buildNotification() {
        // Notification channels exist only from API 26, and registering the same channel id again
        // on later starts does not create a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Nhạc nền", NotificationManager.IMPORTANCE_LOW));
        }
        // Unlike the exit action below, the stop action takes its icon and title from
        // NotificationActionBuilder, which wraps the intent with request code 1.
        NotificationActionBuilder stop = new NotificationActionBuilder(controlIntent("ACTION_STOP_MUSIC", 1));
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(getString(honghac.mod.com.R.string.app_name))
                .setContentText("Đang phát nhạc nền")
                .setOngoing(true)
                .addAction(new NotificationCompat.Action(stop.icon, stop.title, stop.pendingIntent))
                .addAction(new NotificationCompat.Action(android.R.drawable.ic_menu_close_clear_cancel,
                        "Thoát", controlIntent("ACTION_EXIT_APP", 2)))
                .build();
    }
}
