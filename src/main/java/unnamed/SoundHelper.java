package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.galvavel.android.MusicService;

/** Starts the background music service when the user wants music, and wires the disc buttons. */
public final class SoundHelper {

    /** True once this process has asked MusicService to play. */
    public static boolean enabled;

    private SoundHelper() {
    }

    /** Forgets any player left from an earlier screen, so the next start plays afresh. */
    public static void initialize() {
        AudioDisc.stop();
    }

    public static void startBackground(Context context) {
        Context app = context.getApplicationContext();
        // When music is turned off in settings, nothing starts and enabled keeps its value.
        if (!MusicSettings.prefs(app).getBoolean("bg_music_enabled", true)) {
            return;
        }
        // Already asked and a player exists, so starting again would restart the track.
        if (enabled && AudioDisc.mediaPlayer != null) {
            return;
        }
        // Reset by a caller that changed the track: the running player goes, so the service plays afresh.
        AudioDisc.stop();
        enabled = true;
        // Uses the application context, so the service start holds no screen. MusicService must
        // call startForeground soon after, or the system stops it.
        ContextCompat.startForegroundService(app, new Intent(app, MusicService.class));
    }

    public static void setupDiscButton(ImageButton button) {
        AudioDisc.attachTo(button);
    }
}
