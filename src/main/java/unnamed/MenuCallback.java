package unnamed;

/**
 * Stand-in for appcompat's MenuPresenter.Callback.
 */
public interface MenuCallback {
    /**
     * allMenusAreClosing is true when the whole menu tree closes, not just this menu.
     */
    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);

    boolean canHandle(MenuModel menu);
}
