package unnamed;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * The app's view of AppCompat's night-mode state. {@link #defaultNightMode} is the mode screens
 * are created with; {@link ThemedActivity} hands it to {@link AppCompatDelegate}, which keeps the
 * live screens' delegates itself and re-applies the mode to them. {@link #activeDelegates} holds
 * only delegates the app registers on its own (none today).
 */
public abstract class ThemeDelegate {

    /**
     * Read once when this class loads. Later changes take effect on the next screen created.
     */
    public static int defaultNightMode = AppCompatDelegate.getDefaultNightMode();
    /**
     * Hold this lock around any use of activeDelegates.
     */
    public static final Object delegatesLock = new Object();
    public static final WeakRefSet activeDelegates = new WeakRefSet();
}
