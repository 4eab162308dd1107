/*
 * Handles the send click of a feedback dialog. The typed text is trimmed, and an empty result
 * stops with a short toast. Otherwise the button is disabled, and the text, button, dialog and
 * preferences go to the activity's sendFeedback.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvavel.android.ModListActivity;
import com.google.android.material.button.MaterialButton;

import androidx.appcompat.app.AlertDialog;

/** The feedback dialog's send button: refuses an empty text, otherwise sends text and images. */
public final class ButtonClickHandler implements View.OnClickListener {
    public final EditText editText;
    public final ModListActivity activity;
    public final MaterialButton button;
    public final AlertDialog dialog;
    public final SharedPreferences prefs;
    public final int kind;

    public ButtonClickHandler(EditText editText, ModListActivity activity, MaterialButton button, AlertDialog dialog,
                              SharedPreferences prefs, int kind) {
        this.editText = editText;
        this.activity = activity;
        this.button = button;
        this.dialog = dialog;
        this.prefs = prefs;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Trimming makes text of only spaces count as empty: "   " becomes "" and is refused.
        String text = editText.getText().toString().trim();
        // Returning here leaves the dialog open and the button enabled, so the user can type and
        // press again.
        if (text.isEmpty()) {
            Toast.makeText(activity, "Vui lòng nhập nội dung góp ý!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled until the send ends; a failure enables it again as "THỬ LẠI".
        button.setEnabled(false);
        activity.sendFeedback(text, button, dialog, prefs);
    }
}
