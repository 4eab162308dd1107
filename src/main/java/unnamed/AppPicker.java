package unnamed;

import android.app.Activity;

import kotlin.Unit;

/** Opens the Mutil app picker and hands the chosen app to the listener. */
public final class AppPicker {
    private AppPicker() {
    }

    public static void show(Activity activity, AppPickListener listener) {
        UtilHelper.showAppPicker(activity, app -> {
            listener.invoke(app);
            return Unit.INSTANCE;
        });
    }
}
