package unnamed;

import android.view.View;

import com.galvavel.android.CostumeCenterActivity;

import androidx.appcompat.app.AlertDialog;

/** "CÀI ĐẶT MOD" in the costume preview: closes the preview and starts the install. */
public final class InstallClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final CostumeCenterActivity activity;
    public final String modName;
    public final String url;
    public final String sha256;
    public final String gameVersion;
    public final String packageName;

    public InstallClickListener(AlertDialog dialog, CostumeCenterActivity activity, String modName, String url,
                                String sha256, String gameVersion, String packageName) {
        this.dialog = dialog;
        this.activity = activity;
        this.modName = modName;
        this.url = url;
        this.sha256 = sha256;
        this.gameVersion = gameVersion;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.startInstall(modName, url, sha256, gameVersion, packageName);
    }
}
