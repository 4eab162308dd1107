/*
 * Runs one Settings button per listener, picked by id: 0 opens the config-version picker with
 * cancelling allowed and request code 7001, 1 and 2 clear the saved background or music, and any
 * other id closes the screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galvavel.android.ConfigVersionActivity;
import com.galvavel.android.SettingsActivity;

/** The Settings buttons: 0 change config version, 1 reset background, 2 reset music, 3 close. */
public final class SettingsClickListener implements View.OnClickListener {

    private final SettingsActivity activity;
    private final int id;

    public SettingsClickListener(SettingsActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        switch (id) {
            case 0:
                activity.startActivityForResult(new Intent(activity, ConfigVersionActivity.class)
                        .putExtra("allow_cancel", true), 7001);
                break;
            case 1:
                ScreenHelper.setBackgroundUri(activity, null);
                // Redraws the content root so the default background shows at once, without
                // reopening the screen.
                ScreenHelper.apply(activity.findViewById(android.R.id.content));
                Toast.makeText(activity, "Đã khôi phục hình nền mặc định!", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                MusicSettings.setMusicUri(activity, null);
                // Clearing the flag defeats startBackground's early return, so it stops the
                // running player and starts the service afresh once the saved track is cleared,
                // unless background music is turned off.
                SoundHelper.enabled = false;
                SoundHelper.startBackground(activity);
                Toast.makeText(activity, "Đã khôi phục nhạc mặc định!", Toast.LENGTH_SHORT).show();
                break;
            default:
                activity.finish();
                break;
        }
    }
}
