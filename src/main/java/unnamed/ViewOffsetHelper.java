package unnamed;

import android.view.View;

/**
 * Stand-in for material's appbar ViewOffsetHelper (package-private there).
 */
public final class ViewOffsetHelper {
    /**
     * Holds the view only. No offsets are tracked here.
     */
    public final View view;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }
}
