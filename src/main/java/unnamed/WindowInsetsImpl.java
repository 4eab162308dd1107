package unnamed;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/**
 * The insets of one type mask (WindowInsetsCompat.Type) of a WindowInsetsCompat.
 */
public final class WindowInsetsImpl {
    public final WindowInsetsCompat insets;

    public WindowInsetsImpl(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    /**
     * typeMask takes WindowInsetsCompat.Type values, alone or OR'ed together.
     */
    public Insets getInsets(int typeMask) {
        return this.insets.getInsets(typeMask);
    }
}
