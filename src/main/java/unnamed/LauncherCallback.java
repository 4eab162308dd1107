package unnamed;

import android.app.Activity;
import android.content.Context;

import com.galvavel.android.MainActivity;
import com.galvavel.android.NativeLib;

/**
 * Results of MainActivity's launchers:
 * 0 = the notice closed (whatever its result): pick a config version first if none is stored,
 *     else start the key login;
 * 1 = the config-version picker closed: the same decision, now with the chosen slug;
 * 2 = Settings or the mod list closed: a RESULT_OK means the config changed, so the menu is
 *     synced again for the saved key;
 * 3 = the notification permission answer: nothing depends on it.
 */
public final class LauncherCallback implements Callback {
    public final MainActivity activity;
    public final int id;

    public LauncherCallback(MainActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onResult(Object result) {
        switch (id) {
            case 0:
            case 1: {
                // A missing slug reads as "", so it is treated the same as a blank one.
                String slug = activity.getSharedPreferences(activity.prefsName, Context.MODE_PRIVATE).getString(activity.configSlugKey, "");
                if (slug == null || slug.length() == 0) {
                    activity.openConfigVersion();
                    return;
                }
                NativeLib lib = activity.nativeLib;
                // Without a native library the login step is skipped and nothing further happens.
                if (lib != null) {
                    // A blank saved key opens the key dialog; a saved one is checked silently.
                    lib.startLogin(activity, new SessionStore(activity).getKey());
                }
                return;
            }
            case 2: {
                // A cancelled result, or one that is not a holder, means the config did not
                // change, so no sync runs.
                if (!(result instanceof ActivityResultHolder)
                        || ((ActivityResultHolder) result).getResultCode() != Activity.RESULT_OK) {
                    return;
                }
                String key = new SessionStore(activity).getKey();
                // A blank saved key means there is no session to sync.
                if (key.length() > 0) {
                    activity.syncWithServer(key, false);
                }
                return;
            }
            default:
                // The music notification works without the permission too; nothing to do.
        }
    }
}
