/*
 * Runs a settings screen for background image, background music and volume, and a read-only panel
 * of device and key-session details. Choices go through result launchers registered in onCreate
 * and through SettingsClickListener modes 0 to 3. Music state is read from the "AppPrefs"
 * preferences. The session panel reads SessionStore's key and "expiry_time" and shows expiry and
 * time left. onActivityResult passes an OK result for request 7001 back to the caller and closes
 * the screen.
 */
package com.galvavel.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import honghac.mod.com.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.CheckedChangeDispatcher;
import unnamed.PickFileCallback;
import unnamed.PickerClickListener;
import unnamed.ResultContract;
import unnamed.ResultLauncher;
import unnamed.ScreenHelper;
import unnamed.SessionStore;
import unnamed.SettingsClickListener;
import unnamed.SoundClickActivity;
import unnamed.VolumeChangeListener;

public final class SettingsActivity extends SoundClickActivity {
    public static final int stable;
    public Button closeButton;

    static {
        stable = 0;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 7001 is passed back to the caller with the same data,
        // and this screen then closes. Any other result keeps it open.
        if (requestCode == 7001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        closeButton = (Button) findViewById(R.id.btnClose);
        Button changeConfigButton = (Button) findViewById(R.id.btnChangeConfigVersion);
        if (changeConfigButton != null) {
            changeConfigButton.setOnClickListener(new SettingsClickListener(this, 0));
        }
        Button setBackgroundButton = (Button) findViewById(R.id.btnSetBackground);
        Button resetBackgroundButton = (Button) findViewById(R.id.btnResetBackground);
        // The background picker uses contract 4 with callback mode 0, and the music picker below
        // uses contract 1 with callback mode 1.
        ResultContract backgroundContract = new ResultContract(4);
        ResultLauncher backgroundLauncher = registerResultLauncher(new PickFileCallback(this, 0), backgroundContract);
        setBackgroundButton.setOnClickListener(new PickerClickListener(backgroundLauncher, 0));
        resetBackgroundButton.setOnClickListener(new SettingsClickListener(this, 1));
        SwitchMaterial musicSwitch = (SwitchMaterial) findViewById(R.id.switchBgMusic);
        SeekBar volumeBar = (SeekBar) findViewById(R.id.sbMusicVolume);
        Button selectMusicButton = (Button) findViewById(R.id.btnSelectCustomMusic);
        Button resetMusicButton = (Button) findViewById(R.id.btnResetMusic);
        // Music defaults to on and volume to 50 when nothing has been stored.
        musicSwitch.setChecked(getSharedPreferences("AppPrefs", MODE_PRIVATE).getBoolean("bg_music_enabled", true));
        musicSwitch.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 2));
        volumeBar.setProgress(getSharedPreferences("AppPrefs", MODE_PRIVATE).getInt("bg_music_volume", 50));
        volumeBar.setOnSeekBarChangeListener(new VolumeChangeListener(this));
        ResultContract musicContract = new ResultContract(1);
        ResultLauncher musicLauncher = registerResultLauncher(new PickFileCallback(this, 1), musicContract);
        selectMusicButton.setOnClickListener(new PickerClickListener(musicLauncher, 1));
        resetMusicButton.setOnClickListener(new SettingsClickListener(this, 2));
        // noKey is always null, so the test below is true exactly when the saved key is non-empty.
        String noKey = null;
        closeButton.setOnClickListener(new SettingsClickListener(this, 3));
        TextView deviceInfoText = (TextView) findViewById(R.id.tvDeviceInfo);
        TextView loginDateText = (TextView) findViewById(R.id.tvLoginDate);
        TextView keyDurationText = (TextView) findViewById(R.id.tvKeyDuration);
        // Example output: "ModelX (SDK 34)".
        deviceInfoText.setText(Build.MODEL + " (SDK " + Build.VERSION.SDK_INT + ")");
        SessionStore store = new SessionStore(this);
        // getKey's result has length() called on it, so it must not be null.
        String savedKey = store.getKey();
        if ((savedKey.length() > 0 ? savedKey : noKey) != null) {
            loginDateText.setText("\u0110\u00e3 k\u00edch ho\u1ea1t");
            // An expiry of 0, which is also the default when nothing is stored, leaves the panel
            // showing the checking text.
            long expiry = store.prefs.getLong("expiry_time", 0L);
            if (expiry > 0L) {
                // expiry may be stored in seconds
                if (expiry < 10000000000L) {
                    expiry *= 1000L;
                }
                String expiryText = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(expiry));
                long remaining = expiry - System.currentTimeMillis();
                if (remaining > 0L) {
                    // Example: 90,061,000 ms left gives 1 day, 3,661,000 % ... → 1 hour and 1
                    // minute. The hour part is also printed when days > 0 even if it is 0, and
                    // under one hour only minutes are shown.
                    long days = remaining / 86400000L;
                    long hours = remaining % 86400000L / 3600000L;
                    long minutes = remaining % 3600000L / 60000L;
                    String remainingText = (days > 0L ? days + " ng\u00e0y " : "")
                            + (hours > 0L || days > 0L ? hours + " gi\u1edd " : "") + minutes
                            + " ph\u00fat";
                    keyDurationText.setText(expiryText + "\n(C\u00f2n l\u1ea1i: " + remainingText + ")");
                    keyDurationText.setTextColor(Color.parseColor("#4CAF50"));
                    return;
                }
                // A remaining time of 0 or less, exactly at expiry included, shows the expired
                // text in red.
                keyDurationText.setText("Key \u0111\u00e3 h\u1ebft h\u1ea1n!");
                keyDurationText.setTextColor(Color.RED);
                return;
            }
            keyDurationText.setText("\u0110ang ki\u1ec3m tra...");
            return;
        }
        loginDateText.setText("Ch\u01b0a \u0111\u0103ng nh\u1eadp");
        keyDurationText.setText("--");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // ScreenHelper is applied again on every resume, not only once in onCreate.
        View content = findViewById(android.R.id.content);
        if (content != null) {
            ScreenHelper.apply(content);
        }
    }
}
