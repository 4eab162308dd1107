/*
 * Forwards every call to the set's own iterator, so the order is insertion order.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/** Iterates a {@link WeakRefSet}; callers skip references whose delegate is gone. */
public final class WeakRefSetIterator implements Iterator<WeakReference<ThemeDelegate>> {

    private final Iterator<WeakReference<ThemeDelegate>> iterator;

    /**
     * The iterator is taken once here. Changing the set afterward other than through remove makes
     * the next call throw ConcurrentModificationException.
     */
    public WeakRefSetIterator(WeakRefSet set) {
        this.iterator = set.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public WeakReference<ThemeDelegate> next() {
        return iterator.next();
    }

    @Override
    public void remove() {
        iterator.remove();
    }
}
