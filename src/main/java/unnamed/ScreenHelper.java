package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import java.io.InputStream;

/** The custom background picked in Settings, kept in "AppPrefs" as "custom_bg_uri". */
public final class ScreenHelper {

    private ScreenHelper() {
    }

    static void setBackgroundUri(Context context, String uri) {
        // apply writes in the background, but a read right after, as in loadBackground, already
        // sees the new value.
        MusicSettings.prefs(context).edit().putString("custom_bg_uri", uri).apply();
    }

    /** The picked picture, or null when none is set or it can no longer be read. */
    static Drawable loadBackground(Context context) {
        String uri = MusicSettings.prefs(context).getString("custom_bg_uri", null);
        if (uri == null) {
            return null;
        }
        // try-with-resources closes the stream; a revoked permission, a missing file or an
        // undecodable image all give null.
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
            return Drawable.createFromStream(in, uri);
        } catch (Exception e) {
            return null;
        }
    }

    /** Shows the picked picture behind a screen's content; without one the theme's background shows. */
    public static void apply(View content) {
        // Setting null also clears an earlier picture, so a picture that can no longer be read
        // stops showing.
        content.setBackground(loadBackground(content.getContext()));
    }
}
