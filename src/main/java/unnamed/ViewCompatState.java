package unnamed;

import java.util.WeakHashMap;

/**
 * Stand-in for androidx.core ViewCompat's view property animator map (private there).
 */
public final class ViewCompatState {
    /**
     * Null until assigned. Weak keys let an entry go once its View is collected.
     */
    public static WeakHashMap propertyAnimators;

    private ViewCompatState() {
    }
}
