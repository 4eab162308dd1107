package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

/** Keeps the unsent feedback text as a draft when its dialog closes. */
public final class FeedbackDismissListener implements DialogInterface.OnDismissListener {
    public final EditText editText;
    public final SharedPreferences prefs;

    public FeedbackDismissListener(EditText editText, SharedPreferences prefs) {
        this.editText = editText;
        this.prefs = prefs;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        prefs.edit().putString("feedback_draft", editText.getText().toString()).apply();
    }
}
