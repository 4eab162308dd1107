/*
 * Handles two kinds of clicks chosen by mode, casting its untyped source and target differently
 * for each. Mode 0 forwards a row click to a ModFolderAdapter's clickHandler, but only when the
 * flag is set. Any other mode reads the flag as whether Shizuku is installed and starts either its
 * launch intent or a store page, closing the dialog when the start succeeds.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.galvavel.android.ModListActivity;

import androidx.appcompat.app.AlertDialog;

public final class ShizukuLaunchListener implements View.OnClickListener {
    public final int mode;
    /**
     * Its type depends on mode: a ModFolderAdapter for mode 0 and a ModListActivity otherwise,
     * with target as the matching ClickItem or AlertDialog; a mismatched pair throws
     * ClassCastException on click.
     */
    public final Object source;
    public final Object target;
    public final boolean flag;

    public ShizukuLaunchListener(int i, Object source, Object target, boolean z) {
        this.mode = i;
        this.flag = z;
        this.source = source;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        Object obj = this.target;
        Object obj2 = this.source;
        boolean z = this.flag;
        switch (i) {
            case 0:
                ModFolderAdapter itemRow = (ModFolderAdapter) obj2;
                ClickItem rowItem = (ClickItem) obj;
                if (z) {
                    itemRow.clickHandler.invoke(rowItem);
                    return;
                }
                return;
            default:
                ModListActivity modListActivity = (ModListActivity) obj2;
                AlertDialog alertDialog2 = (AlertDialog) obj;
                // When the app counts as installed but the launch intent is null, nothing starts
                // and the dialog stays open; a failed start also leaves it open and shows a toast.
                Intent launchIntentForPackage = z ? modListActivity.getPackageManager().getLaunchIntentForPackage("moe.shizuku.privileged.api") : new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=moe.shizuku.privileged.api"));
                if (launchIntentForPackage != null) {
                    try {
                        modListActivity.startActivity(launchIntentForPackage);
                        alertDialog2.dismiss();
                        return;
                    } catch (Exception e) {
                        Toast.makeText(modListActivity, "Không thể mở Shizuku!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
        }
    }
}
