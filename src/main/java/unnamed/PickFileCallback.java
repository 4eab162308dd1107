/*
 * Receives the Uri chosen in the Settings document picker and saves it. With id 0 it becomes the
 * background image and is shown on the current screen at once. With any other id it becomes the
 * music track, music is switched on and background playback is started again.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.galvavel.android.SettingsActivity;

/** A file picked in Settings: 0 the background image, 1 a music track. */
public final class PickFileCallback implements Callback {

    private final SettingsActivity activity;
    private final int id;

    public PickFileCallback(SettingsActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onResult(Object result) {
        Uri uri = (Uri) result;
        // A null Uri means the picker was closed without a choice.
        if (uri == null) {
            return;
        }
        try {
            // Persisting read access lets the saved Uri still be opened after a restart. A failure
            // is only logged, and the Uri is saved anyway.
            activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (id == 0) {
            ScreenHelper.setBackgroundUri(activity, uri.toString());
            // apply reads the Uri back from the prefs through loadBackground, so it has to run
            // after setBackgroundUri.
            ScreenHelper.apply(activity.findViewById(android.R.id.content));
            Toast.makeText(activity, "Đã đặt hình nền mới!", Toast.LENGTH_SHORT).show();
            return;
        }
        MusicSettings.setMusicUri(activity, uri.toString());
        MusicSettings.setMusicEnabled(activity, true);
        Toast.makeText(activity, "Đã chọn nhạc mới!", Toast.LENGTH_SHORT).show();
        SoundHelper.enabled = false;
        SoundHelper.startBackground(activity);
    }
}
