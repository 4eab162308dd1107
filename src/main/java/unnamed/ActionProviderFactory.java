package unnamed;

import android.view.MenuItem;

/**
 * Stand-in for appcompat's menu wrapper (BaseMenuWrapper): maps a menu item to the item handed to
 * listeners.
 */
public interface ActionProviderFactory {
    /**
     * Returns the item that listeners receive in place of the given one.
     */
    MenuItem wrapMenuItem(MenuItem item);
}
