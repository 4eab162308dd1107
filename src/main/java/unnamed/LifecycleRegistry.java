package unnamed;

import java.util.ArrayList;

/**
 * Stand-in for androidx.lifecycle's Lifecycle: its current state and observers.
 */
public final class LifecycleRegistry {
    public LifecycleState currentState = LifecycleState.INITIALIZED;
    public final ArrayList observers = new ArrayList();

    public void addObserver(Object observer) {
        this.observers.add(observer);
    }
}
