package unnamed;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Opens the Mutil app picker and hands the chosen app to the listener. */
public final class AppPicker {
    private AppPicker() {
    }

    public static void show(Activity activity, Function1<Object, Object> listener) {
        // Adapts the listener to UtilHelper: its return value is dropped and Unit is returned.
        UtilHelper.showAppPicker(activity, app -> {
            listener.invoke(app);
            return Unit.INSTANCE;
        });
    }
}
