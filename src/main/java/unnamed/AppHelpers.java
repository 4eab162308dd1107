package unnamed;

import android.content.Context;
import android.content.Intent;

import com.galvavel.android.MusicService;

public final class AppHelpers {

    private AppHelpers() {
    }

    /** Stops the background music; with remember, the choice is saved so it stays off. */
    public static void stopMusic(Context context, boolean remember) {
        // Uses the application context, so the stop does not depend on the calling screen.
        Context app = context.getApplicationContext();
        if (remember) {
            // Without remember, the saved music setting is left as it is.
            MusicSettings.setMusicEnabled(app, false);
        }
        app.stopService(new Intent(app, MusicService.class));
    }
}
