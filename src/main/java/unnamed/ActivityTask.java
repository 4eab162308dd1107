/*
 * Runs one of three UI-thread steps chosen by id, with arg as its payload: a message string, a
 * NativeLib instance or a settings object. It touches dialog views, so it must run on the UI
 * thread.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvavel.android.MainActivity;
import com.galvavel.android.NativeLib;

import honghac.mod.com.R;

import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;

/**
 * UI-thread steps of the key login posted by NativeLib:
 * 3 = a refused key: the key dialog shows the message and its button works again;
 * 4 = open the key dialog; 5 = apply settings the native side received.
 */
public final class ActivityTask implements Runnable {
    public final int id;
    public final Activity activity;
    public final Object arg;

    public ActivityTask(int id, Activity activity, Object arg) {
        this.id = id;
        this.activity = activity;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (id) {
            case 3: {
                // With no key dialog held, there is nothing to reset.
                AlertDialog dialog = ((MainActivity) activity).loginDialog;
                if (dialog == null) {
                    return;
                }
                // Re-enables the submit button and restores its label so another key can be tried.
                Button submit = (Button) dialog.findViewById(R.id.btnSubmitSecure);
                if (submit != null) {
                    submit.setEnabled(true);
                    submit.setText(R.string.login_secure_submit);
                }
                TextView error = (TextView) dialog.findViewById(R.id.tvErrorSecure);
                if (error != null) {
                    error.setText((String) arg);
                    error.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 4:
                NativeLib.showSecureLoginDialog(activity, (NativeLib) arg);
                return;
            // Any id other than 3 or 4 lands here; arg must be a JSONObject and activity a
            // MainActivity, or the casts throw.
            default:
                ((MainActivity) activity).saveConfig((JSONObject) arg);
        }
    }
}
