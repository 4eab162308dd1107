/*
 * Reads the bottom, left and right system window insets from a wrapped WindowInsetsCompat; the
 * insets field is inherited from WindowInsetsWrapper.
 */
package unnamed;

import androidx.core.view.WindowInsetsCompat;

/**
 * WindowInsetsCompat read through its system window insets.
 */
public class CompatInsets extends WindowInsetsWrapper {
    public CompatInsets(WindowInsetsCompat insets) {
        super(insets);
    }

    public int bottomInset() {
        return this.insets.getSystemWindowInsetBottom();
    }

    public int leftInset() {
        return this.insets.getSystemWindowInsetLeft();
    }

    public int rightInset() {
        return this.insets.getSystemWindowInsetRight();
    }
}
