package unnamed;

import androidx.core.view.WindowInsetsControllerCompat;

/** Hands on to androidx's WindowInsetsControllerCompat. */
public final class InsetsControllerImpl {

    public final WindowInsetsControllerCompat controller;

    public InsetsControllerImpl(WindowInsetsControllerCompat controller) {
        this.controller = controller;
    }

    /** Hides the bars of the given WindowInsetsCompat.Type mask (519 = all system bars). */
    public void hide(int types) {
        controller.hide(types);
    }

    /** Hidden bars come back for a moment on a swipe from the edge. */
    public void useTransientBarsBehavior() {
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
