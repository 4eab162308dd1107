package unnamed;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;

/** A set of weakly held theme delegates. */
public final class WeakRefSet extends LinkedHashSet<WeakReference<ThemeDelegate>> {
}
