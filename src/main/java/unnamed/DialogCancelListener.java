/*
 * Reacts to a dialog cancel according to kind. Kinds 0 and 1 resume a ContinuationHolder with
 * false or null, but only if it is still active. Any other kind passes the cancel to a
 * DialogHost's onCancel using the dialog it holds.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    /**
     * Decides how target is cast: 0 and 1 mean ContinuationHolder, anything else means DialogHost.
     */
    public final int kind;
    public final Object target;

    public DialogCancelListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int kind = this.kind;
        Object target = this.target;

        switch (kind) {
            case 0:
                ContinuationHolder continuation = (ContinuationHolder) target;
                // The isActive check means a continuation that has already finished is never
                // resumed again.
                if (continuation.isActive()) continuation.resume(Boolean.FALSE);
                break;
            case 1:
                ContinuationHolder voidContinuation = (ContinuationHolder) target;
                if (voidContinuation.isActive()) voidContinuation.resume(null);
                break;
            default:
                DialogHost dialogHost = (DialogHost) target;
                Dialog dialog = dialogHost.dialog;
                // A host with no dialog ignores the cancel.
                if (dialog != null) {
                    dialogHost.onCancel(dialog);
                    break;
                }
                break;
        }
    }
}
