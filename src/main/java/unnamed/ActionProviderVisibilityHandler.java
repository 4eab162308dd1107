/*
 * Forwards an ActionProvider visibility change to the menu model: when a holder is attached, it
 * marks the owning menu's visible-item list as stale and asks that menu to refresh its items.
 */
package unnamed;

import android.view.ActionProvider;

public final class ActionProviderVisibilityHandler extends BaseMenuItem implements ActionProvider.VisibilityListener {
    public ListenerHolder holder;
    public final ActionProvider provider;

    public ActionProviderVisibilityHandler(ActionProviderFactory factory, ActionProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onActionProviderVisibilityChanged(boolean visible) {
        ListenerHolder listenerHolder = this.holder;
        if (listenerHolder != null) {
            // The holder's target is cast to MenuEntry, so any other target type throws
            // ClassCastException.
            MenuModel menu = ((MenuEntry) listenerHolder.target).menu;
            menu.visibleItemsStale = true;
            menu.onItemsChanged(true);
        }
    }
}
