/*
 * Holds a WindowInsetsCompat beside a WindowInsetsImpl built from it at construction, and reads
 * the bottom system-window inset straight from the compat object.
 */
package unnamed;

import androidx.core.view.WindowInsetsCompat;

/**
 * androidx.core's WindowInsetsCompat under the shape the copied listeners read.
 */
public class WindowInsetsWrapper {
    public final WindowInsetsCompat insets;
    public final WindowInsetsImpl impl;

    public WindowInsetsWrapper(WindowInsetsCompat insets) {
        this.insets = insets;
        this.impl = new WindowInsetsImpl(insets);
    }

    public int getBottomInset() {
        return this.insets.getSystemWindowInsetBottom();
    }
}
