package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A lifecycle (androidx's Lifecycle as the copied code sees it): its current state and its observers. */
public final class LifecycleTracker {

    public KPathReference state = KPathReference.INITIALIZED;
    private final List<Object> observers = new ArrayList<>();

    public void addObserver(Object observer) {
        observers.add(observer);
    }
}
