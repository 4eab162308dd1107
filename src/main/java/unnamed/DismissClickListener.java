package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** A close button: dismisses its dialog, whatever the kind. */
public final class DismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final int kind;

    public DismissClickListener(AlertDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
