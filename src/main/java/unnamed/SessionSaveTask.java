package unnamed;

import com.galvavel.android.MainActivity;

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
        new SessionStore(activity).prefs.edit()
                .putString("saved_key", key)
                .putLong("expiry_time", expiry)
                .apply();
        CoroutineLauncher.launch(AppHelpers.lifecycleScope(activity), null,
                new SuspendTask(activity, key, null, 6), 3);
        activity.syncWithServer(key, true);
    }
}
