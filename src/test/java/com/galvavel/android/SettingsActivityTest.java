/*
 * Exercises SettingsActivity and MusicService under Robolectric, reading results back from the
 * "AppPrefs" preferences that both write to. setUp makes ShadowMediaPlayer report every source as
 * 2000 ms long with no preparation delay, so the service can prepare and play without real audio.
 * Picked files are delivered by calling PickFileCallback.onActivityResult directly, with 0 for the
 * background and 1 for music. AudioDisc and ScreenStatics keep state in static fields that outlive
 * an activity, so tests reset or check those fields explicitly.
 */
package com.galvavel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.material.switchmaterial.SwitchMaterial;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import honghac.mod.com.R;
import keystore.AndroidKeyStoreStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.AudioDisc;
import unnamed.PickFileCallback;
import unnamed.ScreenStatics;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        AndroidKeyStoreStub.install();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("AppPrefs", 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void musicSwitchStopsAndStartsTheMusicService() {
        SettingsActivity activity = open();
        SwitchMaterial musicSwitch = activity.findViewById(R.id.switchBgMusic);
        // With no saved preference, the switch starts checked, so music is on by default.
        assertTrue(musicSwitch.isChecked());

        // setChecked fires the change listener without any click, and that listener both saves the
        // preference and stops the service.
        musicSwitch.setChecked(false);
        assertFalse(prefs.getBoolean("bg_music_enabled", true));
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Opening the activity may already have queued a service start, so the queue is cleared to
        // make the next start the one caused by the switch.
        shadowOf(app).clearStartedServices();
        musicSwitch.setChecked(true);
        assertTrue(prefs.getBoolean("bg_music_enabled", false));
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void serviceLoopsTheMusicAtTheSavedVolumeWithStopAndExitActions() {
        SettingsActivity activity = open();
        ((SeekBar) activity.findViewById(R.id.sbMusicVolume)).setProgress(20);
        assertEquals(20, prefs.getInt("bg_music_volume", 50));

        // startCommand(0, 1) delivers onStartCommand with no flags and start id 1, after which the
        // shared AudioDisc player is set up.
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create().startCommand(0, 1);
        assertTrue(AudioDisc.mediaPlayer.isLooping());
        assertEquals(0.2f, shadowOf(AudioDisc.mediaPlayer).getLeftVolume(), 0.001f);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The foreground notification's first action is the "turn music off" button.
        assertEquals("Tắt nhạc", notification.actions[0].title.toString());

        // The receiver handles the notification's stop action directly. It turns the preference
        // off and stops the service, just as the switch does.
        new MusicControlReceiver().onReceive(app, new Intent("ACTION_STOP_MUSIC"));
        assertFalse(prefs.getBoolean("bg_music_enabled", true));
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroying the service releases the player and clears the static field, so no stale
        // player survives into another test.
        service.destroy();
        assertNull(AudioDisc.mediaPlayer);
    }

    @Test
    public void pickedBackgroundShowsAndResetRestoresTheDefault() throws Exception {
        SettingsActivity activity = open();
        // A 4×4 PNG in the cache directory is enough for the background to decode into a drawable.
        File picture = new File(app.getCacheDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new PickFileCallback(activity, 0).onActivityResult(Uri.fromFile(picture));
        View content = activity.findViewById(android.R.id.content);
        assertNotNull(content.getBackground());

        // Reset removes both the shown background and the saved URI.
        activity.findViewById(R.id.btnResetBackground).performClick();
        assertNull(content.getBackground());
        assertNull(prefs.getString("custom_bg_uri", null));
    }

    @Test
    public void pickedMusicIsSavedAndResetReturnsToTheDefaultTrack() {
        SettingsActivity activity = open();
        // The URI is saved as given; the file is not read here, so a path that does not exist is
        // accepted.
        new PickFileCallback(activity, 1).onActivityResult(Uri.parse("file:///sdcard/song.mp3"));
        assertEquals("file:///sdcard/song.mp3", prefs.getString("custom_music_uri", null));

        activity.findViewById(R.id.btnResetMusic).performClick();
        assertNull(prefs.getString("custom_music_uri", null));
    }

    @Test
    public void changeConfigVersionOpensThePickerAndCloseFinishes() {
        SettingsActivity activity = open();
        activity.findViewById(R.id.btnChangeConfigVersion).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfigVersionActivity.class.getName(), started.getComponent().getClassName());
        // The extra lets the config picker be closed without choosing a version.
        assertTrue(started.getBooleanExtra("allow_cancel", false));

        activity.findViewById(R.id.btnClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapPlaysTheClickSoundOnceItIsLoaded() {
        // Clearing the static pool makes the activity create a new one, so the shadow below
        // belongs to this test.
        ScreenStatics.clickSoundPool = null;
        ScreenStatics.clickSoundLoaded = false;
        SettingsActivity activity = open();
        View button = activity.findViewById(R.id.btnChangeConfigVersion);
        tap(activity, button); // the first tap loads the sound
        // Robolectric does not load sounds by itself, so the load is reported as done for
        // R.raw.click.
        shadowOf(ScreenStatics.clickSoundPool).notifyResourceLoaded(R.raw.click, true);
        // The time recorded by the first tap is cleared, so the second tap, only milliseconds
        // later, is still handled as a new click.
        ScreenStatics.lastClickTime = 0;
        tap(activity, button);
        assertTrue(shadowOf(ScreenStatics.clickSoundPool).wasResourcePlayed(R.raw.click));
    }

    /**
     * Sends a real down/up pair through Activity.dispatchTouchEvent at the view's centre, so code
     * that watches touches at the activity level sees it; performClick would bypass that. For a
     * view at (100, 200) that is 80 wide and 40 high, the tap lands at (140, 220). The 200 ms
     * idles advance the looper clock between and after the two events.
     */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }
}
