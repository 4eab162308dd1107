package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;

import com.galvavel.android.ModListActivity;
import com.galvavel.android.MusicService;
import com.galvavel.android.SettingsActivity;

/**
 * Shared statics of the screens: the click sound played by SoundClickActivity, the reactions to
 * screen resumes and to the settings switches, and two library helpers.
 */
public final class ScreenStatics {

    /** When the last click sound played (System.currentTimeMillis). */
    public static long lastClickTime;
    /** The click sound's pool, created on the first click. */
    public static SoundPool clickSoundPool;
    /** The raw "click" sample in {@link #clickSoundPool}, 0 while none is loaded. */
    public static int clickSoundId;
    /** Set by {@link ClickSoundLoadListener} once the sample can play. */
    public static volatile boolean clickSoundLoaded;

    private ScreenStatics() {
    }

    /** Every screen on resume: background music plays again if the user wants it. */
    public static void onActivityResumed(Activity activity) {
        // Runs on every resume, including when music is already playing.
        SoundHelper.startBackground(activity);
    }

    /** The background-music switch in Settings: saves the choice, then starts or stops the music. */
    public static void onSwitchChanged(SettingsActivity activity, boolean checked) {
        activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit().putBoolean("bg_music_enabled", checked).apply();
        // The choice is stored before the music starts or stops.
        if (checked) {
            SoundHelper.startBackground(activity);
        } else {
            // stopService through the application context stops the service no matter which
            // context started it.
            Context app = activity.getApplicationContext();
            app.stopService(new Intent(app, MusicService.class));
        }
    }

    /** The ignore-limits switch of the mod list. */
    public static void onSwitchChanged(ModListActivity activity, boolean checked) {
        activity.onIgnoreLimitsChanged(checked);
    }

    /**
     * Bytes as text for a quoted field: C escapes for the control characters, backslash and
     * quotes, printable ASCII as is, any other byte as a 3-digit octal escape.
     */
    public static String escapeBytes(ByteSequence bytes) {
        int size = bytes.size();
        // Starts with one char per byte; escapes grow the builder as needed.
        StringBuilder sb = new StringBuilder(size);
        for (int i = 0; i < size; i++) {
            byte b = bytes.byteAt(i);
            switch (b) {
                // 0x07 and 0x0b are written as numbers because Java has no \a or \v escape.
                case 0x07: sb.append("\\a"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case 0x0b: sb.append("\\v"); break;
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                default:
                    // Only 0x20..0x7e count as printable; bytes 0x80 and up are negative in Java,
                    // fail the test and are escaped.
                    if (b >= 0x20 && b <= 0x7e) {
                        sb.append((char) b);
                    } else {
                        sb.append('\\');
                        // The masks undo sign extension: byte -1 (0xFF) gives \377, 0x01 gives
                        // \001 and 0x7f gives \177.
                        sb.append((char) ('0' + ((b >>> 6) & 3)));
                        sb.append((char) ('0' + ((b >>> 3) & 7)));
                        sb.append((char) ('0' + (b & 7)));
                    }
                    break;
            }
        }
        return sb.toString();
    }
}
