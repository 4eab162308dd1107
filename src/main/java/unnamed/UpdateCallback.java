/*
 * onResult takes the sync's saved flag and moves the main screen from splash to menu, then starts
 * the mod-count fetch on the I/O dispatcher.
 */
package unnamed;

import android.view.View;

import com.galvavel.android.MainActivity;

import honghac.mod.com.R;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.lifecycle.LifecycleOwnerKt;

/**
 * End of a settings sync (MainActivity.syncWithServer, ActionCoroutine 4): the splash gives way
 * to the menu and the mod counts of the key's config are fetched. An interactive sync
 * (openPingDialog) also tells the user how it went.
 */
public final class UpdateCallback {
    public final boolean openPingDialog;
    public final String configSlug;
    public final MainActivity activity;
    public final String configKey;

    public UpdateCallback(boolean openPingDialog, String configSlug, MainActivity activity, String configKey) {
        this.openPingDialog = openPingDialog;
        this.configSlug = configSlug;
        this.activity = activity;
        this.configKey = configKey;
    }

    public final void onResult(boolean saved) {
        activity.syncDone = true;
        // The null checks let onResult run whether or not a dialog, splash or content layout
        // exists. The dialog field is cleared after dismissal so it is not dismissed twice.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }
        if (activity.splashLayout != null) {
            activity.splashLayout.setVisibility(View.GONE);
        }
        if (activity.mainContentLayout != null) {
            activity.mainContentLayout.setVisibility(View.VISIBLE);
        }
        if (openPingDialog) {
            // saved picks both the icon and the matching message, a check for success and an error
            // outline otherwise; 3 is passed to IconToastTask unchanged.
            new IconToastTask(saved ? R.drawable.ic_check_circle_gold : R.drawable.ic_error_outline_gold, 3, activity,
                    saved ? "\u0110\u00e3 \u0111\u1ed3ng b\u1ed9 d\u1eef li\u1ec7u v\u1edbi m\u00e1y ch\u1ee7."
                            : "Kh\u00f4ng \u0111\u1ed3ng b\u1ed9 \u0111\u01b0\u1ee3c d\u1eef li\u1ec7u t\u1eeb m\u00e1y ch\u1ee7.").run();
        }
        // This runs whatever saved is, so counts load even after a failed sync. Launching in
        // lifecycleScope cancels the fetch when the activity is destroyed. configKey goes in as
        // the token.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), IoDispatcher.INSTANCE, CoroutineStart.DEFAULT,
                new SuspendTask(activity, configKey, configSlug, null, 5));
    }
}
