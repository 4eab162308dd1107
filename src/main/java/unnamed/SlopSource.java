package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewConfiguration;

import com.galvavel.android.NativeLib;

import kotlin.jvm.functions.Function0;

/**
 * Lazy initializers of two screens: id 0 gives the activity's touch slop (Integer), id 1 the
 * ConfigVersionActivity's {@link NativeLib}.
 */
public final class SlopSource implements Function0<Object> {

    public final Object host;
    public final int id;

    public SlopSource(Object host, int id) {
        this.host = host;
        this.id = id;
    }

    @Override
    public Object invoke() {
        // Any id other than 0 yields a NativeLib, so for those ids host must be a Context.
        if (id == 0) {
            // Needs an Activity host. The int is returned boxed as an Integer.
            return ViewConfiguration.get((Activity) host).getScaledTouchSlop();
        }
        return new NativeLib((Context) host);
    }
}
