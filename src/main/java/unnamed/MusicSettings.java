/*
 * Writes the background-music choices into the private "AppPrefs" file. Each setter opens its own
 * editor and applies the change asynchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The background-music choices kept in "AppPrefs": on/off, volume (0-100) and a picked track. */
public final class MusicSettings {

    private MusicSettings() {
    }

    /**
     * Package-private, so classes in this package read the same file the setters write.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    }

    public static void setMusicUri(Context context, String uri) {
        // A null uri removes the stored track key.
        prefs(context).edit().putString("custom_music_uri", uri).apply();
    }

    public static void setMusicEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("bg_music_enabled", enabled).apply();
    }
}
