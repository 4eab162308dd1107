/*
 * Keeps the key field, error text, submit button and native library captured when the key dialog
 * is built. On each tap, it passes all four to the static NativeLib.submitKey.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvavel.android.NativeLib;
import com.google.android.material.textfield.TextInputEditText;

/** Submit button of the key dialog: hands the typed key to the native check. */
public final class KeySubmitListener implements View.OnClickListener {
    public final TextInputEditText keyInput;
    public final TextView errorText;
    public final Button submitButton;
    public final NativeLib lib;

    public KeySubmitListener(TextInputEditText keyInput, TextView errorText, Button submitButton, NativeLib lib) {
        this.keyInput = keyInput;
        this.errorText = errorText;
        this.submitButton = submitButton;
        this.lib = lib;
    }

    @Override
    public void onClick(View view) {
        // Unlike ItemButtonListener, this listener checks no enabled state, so every tap reaches
        // submitKey.
        NativeLib.submitKey(keyInput, errorText, submitButton, lib);
    }
}
