/*
 * Dialog button handler that starts a config upload job through the hosting activity's
 * sendCostumeJob. Mode 0 tags the job "free" and every other mode tags it "points"; apart from the
 * tag and the message text, both branches do the same thing. Each click first writes a progress
 * message to the dialog's status view and to the activity's status text. It then passes the typed
 * text, the config bytes, the dialog and the status view to sendCostumeJob, so the activity can
 * report back into the same views.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.galvavel.android.CostumeCenterActivity;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

public final class ConfigUploadListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final TextView statusView;
    public final CostumeCenterActivity activity;
    public final EditText inputText;
    public final byte[] configBytes;
    public final AlertDialog callback;

    public ConfigUploadListener(TextView statusView, CostumeCenterActivity activity, EditText inputText, byte[] configBytes, AlertDialog callback, int mode) {
        this.mode = mode;
        this.statusView = statusView;
        this.activity = activity;
        this.inputText = inputText;
        this.configBytes = configBytes;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            default: {
                EditText editText = this.inputText;
                TextView statusView = this.statusView;
                CostumeCenterActivity activity = this.activity;
                statusView.setText("\u0110ang g\u1eedi config l\u00ean m\u00e1y ch\u1ee7 (D\u00f9ng \u0111i\u1ec3m)...");
                TextView textView = activity.statusText;
                // statusText is a late-initialized property: if the activity has not set it yet,
                // the click throws UninitializedPropertyAccessException naming tvStatus before any
                // upload starts, and throw null only marks that control cannot continue.
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvStatus");
                    throw null;
                }
                textView.setText("\u0110ang g\u1eedi config l\u00ean web (D\u00f9ng \u0111i\u1ec3m)...");
                // The input is read with getText().toString() at click time, not when the listener
                // was built.
                activity.sendCostumeJob(editText.getText().toString(), configBytes, callback, statusView, "points");
                break;
            }
            case 0: {
                EditText editText = this.inputText;
                TextView statusView = this.statusView;
                CostumeCenterActivity activity = this.activity;
                statusView.setText("\u0110ang g\u1eedi config l\u00ean m\u00e1y ch\u1ee7 (Mi\u1ec5n ph\u00ed)...");
                TextView textView = activity.statusText;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvStatus");
                    throw null;
                }
                textView.setText("\u0110ang g\u1eedi config l\u00ean web (Mi\u1ec5n ph\u00ed)...");
                activity.sendCostumeJob(editText.getText().toString(), configBytes, callback, statusView, "free");
            }
        }
    }
}
