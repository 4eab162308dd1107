package unnamed;

import com.galvavel.android.MainActivity;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.lifecycle.LifecycleOwnerKt;

/**
 * Runs on the UI thread after the native key check accepted a key: stores the key and its expiry
 * where SessionStore.getKey() and SettingsActivity read them, links the key to the signed-in
 * account, then syncs the main menu with the server.
 */
public final class SessionSaveTask implements Runnable {
    public final MainActivity activity;
    public final String key;
    public final long expiry;

    public SessionSaveTask(MainActivity activity, String key, long expiry) {
        this.activity = activity;
        this.key = key;
        this.expiry = expiry;
    }

    @Override
    public void run() {
        // apply() updates the in-memory prefs at once, so the account link and the sync started
        // below already read the new key and expiry.
        new SessionStore(activity).prefs.edit()
                .putString("saved_key", key)
                .putLong("expiry_time", expiry)
                .apply();
        // Runs in the activity's lifecycle scope, so it is cancelled with the screen. Id 6 is
        // verifyKeyLogin.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SuspendTask(activity, key, null, 6));
        activity.syncWithServer(key, true);
    }
}
