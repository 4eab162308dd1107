package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;

import com.galvavel.android.NativeLib;

import androidx.appcompat.app.AlertDialog;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * UI-thread steps posted by NativeLib with a message: 2 = a failed key check
 * (NativeLib.showLoginFailure); 1 = the forced-update dialog for the APK link in {@code arg}.
 */
public final class ActivityMessageTask implements Runnable {
    public final Activity activity;
    public final String message;
    public final Object arg;
    public final int id;

    public ActivityMessageTask(Activity activity, String message, Object arg, int id) {
        this.activity = activity;
        this.message = message;
        this.arg = arg;
        this.id = id;
    }

    @Override
    public void run() {
        // Kind 2 runs even on a closing screen, unlike the update dialog; arg must be the
        // NativeLib.
        if (id == 2) {
            NativeLib.showLoginFailure(activity, message, (NativeLib) arg);
            return;
        }
        // No dialog is shown for a screen that is already closing.
        if (activity.isFinishing()) {
            return;
        }
        // An update the server requires: the dialog cannot be dismissed, and its button starts
        // the download (again after a failure).
        DialogBuilder builder = new DialogBuilder(activity);
        builder.params.title = "C\u1eadp nh\u1eadt \u1ee9ng d\u1ee5ng";
        builder.params.message = message;
        builder.params.cancelable = false;
        // The null listener is replaced after show(). getButton has no button before show, and the
        // listener set there keeps the dialog open, where the default closes it.
        builder.setPositiveButton("C\u1eadp nh\u1eadt", null);
        AlertDialog dialog = builder.create();
        dialog.show();
        Button update = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        update.setOnClickListener(view -> {
            // Disabled at once so a second tap cannot start a second download; UpdateStatus gets
            // the button to work with after that.
            view.setEnabled(false);
            UpdateStatus status = new UpdateStatus(activity, dialog, update);
            // The IO scope is not tied to the activity, so the download outlives the screen. arg
            // must be the APK link as a String.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new SuspendTask(activity, (String) arg, status, null, 7));
        });
    }
}
