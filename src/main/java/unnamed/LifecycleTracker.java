package unnamed;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.List;

/** A lifecycle (androidx's Lifecycle as the copied code sees it): its current state and its observers. */
public final class LifecycleTracker {

    /**
     * Begins INITIALIZED and is set directly. Observers are kept in the order added, duplicates
     * included.
     */
    public Lifecycle.State state = Lifecycle.State.INITIALIZED;
    private final List<Object> observers = new ArrayList<>();

    public void addObserver(Object observer) {
        observers.add(observer);
    }
}
