/*
 * Keeps a NavigationView reference as a NavigationCallback, declaring no methods of its own.
 */
package unnamed;

import com.google.android.material.navigation.NavigationView;

public final class NavigationListener implements NavigationCallback {
    public final NavigationView navigationView;

    public NavigationListener(NavigationView navigationView) {
        this.navigationView = navigationView;
    }
}
