/*
 * Handles two broadcast actions. ACTION_STOP_MUSIC sets bg_music_enabled to false in AppPrefs and
 * stops MusicService. ACTION_EXIT_APP calls AppHelpers.stopMusic and then ends the whole process.
 * Null intents and other actions do nothing.
 */
package com.galvavel.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class MusicControlReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "ACTION_STOP_MUSIC")) {
            if (context != null) {
                // Clears the flag before stopping the service.
                context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit().putBoolean("bg_music_enabled", false).apply();
                context.getApplicationContext().stopService(new Intent(context.getApplicationContext(), MusicService.class));
                return;
            }
            return;
        }
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "ACTION_EXIT_APP")) {
            if (context != null) {
                AppHelpers.stopMusic(context, false);
            }
            // Runs even when context is null, so the process is killed whether or not the music
            // could be stopped.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}
