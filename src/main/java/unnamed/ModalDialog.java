package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** The app's AlertDialog type; {@link DialogBuilder} creates its most derived form, {@link AlertDialog2}. */
public class ModalDialog extends AlertDialog {

    protected ModalDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
