package unnamed;

import android.view.LayoutInflater;

/**
 * Stand-in for appcompat's ListMenuPresenter: the menu it shows and the inflater for its rows.
 */
public final class MenuHolder {
    /**
     * Both fields start null; nothing here sets them.
     */
    public MenuModel menu;
    public LayoutInflater inflater;
}
