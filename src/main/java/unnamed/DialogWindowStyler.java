/*
 * Styles an AlertDialog's window when the dialog is shown, using the mode fixed at construction.
 * Mode 0, and any mode other than 0 or 1, sets the bg_gaming_dialog drawable as the window
 * background. Mode 0 gets the drawable through a CostumeCenterActivity and the other modes through
 * a ModCenterActivity. Mode 1 makes the background transparent and widens the window. If the
 * dialog has no window, nothing changes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import com.galvavel.android.CostumeCenterActivity;
import com.galvavel.android.ModCenterActivity;

import honghac.mod.com.R;

import androidx.appcompat.app.AlertDialog;

public final class DialogWindowStyler implements DialogInterface.OnShowListener {
    public final int mode;

    public final AlertDialog dialog;

    public final Activity activity;

    public DialogWindowStyler(AlertDialog dialog, Activity activity, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                // For mode 0 the activity must be a CostumeCenterActivity, or this cast throws
                // ClassCastException.
                CostumeCenterActivity costumeActivity = (CostumeCenterActivity) this.activity;
                Window window = this.dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(costumeActivity.getDrawable(R.drawable.bg_gaming_dialog));
                    return;
                }
                return;
            case 1:
                AlertDialog dialog = this.dialog;
                Context context = this.activity;
                Window window2 = dialog.getWindow();
                if (window2 != null) {
                    window2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The width is 92% of the display width in pixels, truncated; for example,
                    // 1080 px gives 993 (from 993.6). The height wraps the content.
                    window2.setLayout((int) (((float) context.getResources().getDisplayMetrics().widthPixels) * 0.92f), ViewGroup.LayoutParams.WRAP_CONTENT);
                    return;
                }
                return;
            default:
                // This branch covers every mode except 0 and 1, and it needs the activity to be a
                // ModCenterActivity.
                ModCenterActivity modActivity = (ModCenterActivity) this.activity;
                Window window3 = this.dialog.getWindow();
                if (window3 != null) {
                    window3.setBackgroundDrawable(modActivity.getDrawable(R.drawable.bg_gaming_dialog));
                    return;
                }
                return;
        }
    }
}
