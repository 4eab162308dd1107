package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galvavel.android.ConfigVersionActivity;

/**
 * A config-version row (id 0): the chosen slug becomes AppPrefs' config_slug, which the main
 * screen's settings and config requests send, and the picker closes with RESULT_OK.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int id;
    public final ConfigVersionActivity activity;
    public final ConfigVersion version;

    public ViewClickListener(int id, ConfigVersionActivity activity, ConfigVersion version) {
        this.id = id;
        this.activity = activity;
        this.version = version;
    }

    @Override
    public void onClick(View view) {
        // apply() updates the in-memory prefs at once, so the main screen reads the new slug as
        // soon as it resumes.
        activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit().putString("config_slug", version.slug).apply();
        // The slug is also returned in the result intent. id is not read.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("config_slug", version.slug));
        activity.finish();
    }
}
