package unnamed;

import android.view.View;

/** A close button: dismisses its dialog, whatever the kind. */
public final class DismissClickListener implements View.OnClickListener {
    public final AlertDialog2 dialog;
    public final int kind;

    public DismissClickListener(AlertDialog2 dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
