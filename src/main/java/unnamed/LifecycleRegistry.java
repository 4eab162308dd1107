package unnamed;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

/**
 * Stand-in for androidx.lifecycle's Lifecycle: its current state and observers.
 */
public final class LifecycleRegistry {
    /**
     * Starts at INITIALIZED. Nothing here advances it; owners assign currentState directly.
     */
    public Lifecycle.State currentState = Lifecycle.State.INITIALIZED;
    public final ArrayList observers = new ArrayList();

    public void addObserver(Object observer) {
        this.observers.add(observer);
    }
}
