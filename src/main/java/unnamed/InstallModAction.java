package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.galvavel.android.ModCenterActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * "CÀI ĐẶT MOD" of a finished Bom Keo mod: asks for the storage permission where files are
 * written directly (Android 10 and lower), then whether to install into a Mutil clone app, then
 * installs.
 */
public final class InstallModAction implements Runnable {
    public final ModCenterActivity activity;
    public final String modName;
    public final String url;
    public final String sha256;
    public final String gameVersion;
    public final int kind;

    public InstallModAction(ModCenterActivity activity, String modName, String url, String sha256, String gameVersion, int kind) {
        this.activity = activity;
        this.modName = modName;
        this.url = url;
        this.sha256 = sha256;
        this.gameVersion = gameVersion;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The answer arrives in ImagePickCallback kind 1, which asks for another tap.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.getStoragePermissionLauncher().launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }
        activity.askUseMulti(useMulti -> {
            if (useMulti) {
                AppPicker.show(activity, new Function1<Object, Object>() {
                    @Override
                    public Object invoke(Object picked) {
                        activity.startModInstall(modName, url, sha256, gameVersion, true, ((PickedApp) picked).packageName);
                        return Unit.INSTANCE;
                    }
                });
            } else {
                activity.startModInstall(modName, url, sha256, gameVersion, false, "");
            }
            return Unit.INSTANCE;
        });
    }
}
