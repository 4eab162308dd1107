package unnamed;

import android.app.Activity;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

/**
 * Status line of the forced-update dialog while downloadAndInstallUpdate runs: each step and a
 * failure are written into the dialog's message; a failure also lets the user try again.
 */
public final class UpdateStatus {
    public final Activity activity;
    public final AlertDialog dialog;
    public final Button retryButton;

    public UpdateStatus(Activity activity, AlertDialog dialog, Button retryButton) {
        this.activity = activity;
        this.dialog = dialog;
        this.retryButton = retryButton;
    }

    /** May be called from any thread. */
    public final void updateStatus(String text) {
        // Posts to the UI thread, because the dialog may only be changed there.
        activity.runOnUiThread(() -> dialog.setMessage(text));
    }

    /** May be called from any thread. */
    public final void fail(String text) {
        activity.runOnUiThread(() -> {
            // The message and the retry button change in the same UI step, and retry is enabled
            // only on failure.
            dialog.setMessage(text);
            retryButton.setEnabled(true);
        });
    }
}
