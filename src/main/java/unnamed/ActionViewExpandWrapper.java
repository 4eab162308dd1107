/*
 * Adapts a MenuItem.OnActionExpandListener: on each expand or collapse the incoming item is first
 * passed through mapper.wrapMenuItem, the delegate sees only that result, and its boolean reply is
 * returned unchanged to decide whether the action view expands or collapses.
 */
package unnamed;

import android.view.MenuItem;

public final class ActionViewExpandWrapper implements MenuItem.OnActionExpandListener {
    public final ActionProviderFactory mapper;
    public final MenuItem.OnActionExpandListener listener;

    public ActionViewExpandWrapper(ActionProviderFactory mapper, MenuItem.OnActionExpandListener listener) {
        this.mapper = mapper;
        this.listener = listener;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        MenuItem mapped = this.mapper.wrapMenuItem(item);
        return this.listener.onMenuItemActionCollapse(mapped);
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        MenuItem mapped = this.mapper.wrapMenuItem(item);
        return this.listener.onMenuItemActionExpand(mapped);
    }
}
