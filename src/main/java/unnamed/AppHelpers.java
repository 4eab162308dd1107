package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.galvavel.android.MusicService;

public final class AppHelpers {

    private AppHelpers() {
    }

    /** Stops the background music; with remember, the choice is saved so it stays off. */
    public static void stopMusic(Context context, boolean remember) {
        Context app = context.getApplicationContext();
        if (remember) {
            MusicSettings.setMusicEnabled(app, false);
        }
        app.stopService(new Intent(app, MusicService.class));
    }

    /** androidx.lifecycle's lifecycleScope: coroutines cancelled when the owner is destroyed. */
    public static LifecycleCoroutineScope lifecycleScope(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    /** Kotlin's Char.isWhitespace (Unicode whitespace, as Character.isWhitespace plus no-break spaces). */
    public static boolean isWhitespace(char c) {
        return kotlin.text.CharsKt.isWhitespace(c);
    }
}
