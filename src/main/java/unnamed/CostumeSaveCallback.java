/*
 * Handles a costume install choice in two stages that share one class. Kind 0 receives a Boolean.
 * False starts the download-and-install at once, with the multi flag false and a null package.
 * True opens an app picker and hands it a kind 1 copy of this callback. Kind 1 receives the picked
 * app and starts the same download-and-install with the flag true and that app's package name.
 */
package unnamed;

import com.galvavel.android.CostumeCenterActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CostumeSaveCallback implements Function1<Object, Object> {

    public final int kind;
    public final CostumeCenterActivity activity;
    public final String modName;
    public final String url;
    public final String sha256;
    public final String fileName;
    public final String fileUrl;

    public CostumeSaveCallback(CostumeCenterActivity activity, String modName, String url, String sha256, String fileName, String fileUrl, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.modName = modName;
        this.url = url;
        this.sha256 = sha256;
        this.fileName = fileName;
        this.fileUrl = fileUrl;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                boolean useMulti = ((Boolean) obj).booleanValue();
                CostumeCenterActivity host = this.activity;
                String modName = this.modName;
                String url = this.url;
                String sha256 = this.sha256;
                String fileName = this.fileName;
                String fileUrl = this.fileUrl;
                if (!useMulti) {
                    host.startDownloadInstall(modName, url, sha256, fileName, fileUrl, false, null);
                } else {
                    // The kind 1 copy carries modName, url, sha256, fileName and fileUrl through
                    // the picker unchanged, because the picker only passes back the chosen app.
                    Function1<Object, Object> listener = new CostumeSaveCallback(host, modName, url, sha256, fileName, fileUrl, 1);
                    AppPicker.show(host, listener);
                }
                // Returns Unit because the callback is a Kotlin Function1 whose result is ignored.
                return Unit.INSTANCE;
            }
            default: {
                PickedApp picked = (PickedApp) obj;
                CostumeCenterActivity host = this.activity;
                String modName = this.modName;
                String url = this.url;
                String sha256 = this.sha256;
                String fileName = this.fileName;
                String fileUrl = this.fileUrl;
                // Throws NullPointerException when no app object arrives, before packageName is
                // read.
                picked.getClass();
                String packageName = picked.packageName;
                host.startDownloadInstall(modName, url, sha256, fileName, fileUrl, true, packageName);
                return Unit.INSTANCE;
            }
        }
    }
}
