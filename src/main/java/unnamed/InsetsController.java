package unnamed;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

/** Controls a window's system bars; the work is done by {@link #impl}. */
public final class InsetsController {

    public final InsetsControllerImpl impl;

    public InsetsController(Window window, View view) {
        this.impl = new InsetsControllerImpl(new WindowInsetsControllerCompat(window, view));
    }
}
