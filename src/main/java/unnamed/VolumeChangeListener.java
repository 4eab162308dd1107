/*
 * Persists and applies each volume change as the bar moves; the two touch callbacks do nothing.
 */
package unnamed;

import android.widget.SeekBar;

import com.galvavel.android.SettingsActivity;

/** The music volume bar (0-100): saved as "bg_music_volume" and applied to the playing music. */
public final class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {

    private final SettingsActivity activity;

    public VolumeChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Saved on every change, including changes not made by the user. Written with apply so the
        // UI thread does not wait on disk.
        MusicSettings.prefs(activity).edit().putInt("bg_music_volume", progress).apply();
        AudioDisc.setVolume(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
