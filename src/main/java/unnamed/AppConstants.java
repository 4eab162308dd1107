/*
 * Holds the default DispatchContext; its static initializer reads StartupState.level when the
 * class loads.
 */
package unnamed;

public abstract class AppConstants {

    public static final DispatchContext defaultValue = DispatchContext.DEFAULT;

    static {
        int level = StartupState.level;
    }
}
