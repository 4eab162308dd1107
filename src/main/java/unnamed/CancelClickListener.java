package unnamed;

import android.content.DialogInterface;

/** "Hủy" of the Mutil app picker: closes it without a choice. */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses without calling any pick callback, so no app is chosen.
        dialog.dismiss();
    }
}
