package unnamed;

import androidx.appcompat.app.AppCompatDelegate;

/** A registered screen delegate: re-applies the day/night mode through AppCompat. */
public class ThemeDelegateImpl extends ThemeDelegate {

    public final AppCompatDelegate delegate;

    public ThemeDelegateImpl(AppCompatDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Both flags are ignored, and AppCompat decides the result itself.
     */
    public boolean applyDayNight(boolean allowRecreation, boolean applyLocales) {
        return delegate.applyDayNight();
    }
}
