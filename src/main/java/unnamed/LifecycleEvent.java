/*
 * Lists the lifecycle events, with a Companion helper object, and maps each event except ON_ANY to
 * the state the lifecycle is in right after it.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

public enum LifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
    ON_ANY;

    public static final LifecycleEventCompanion Companion = new LifecycleEventCompanion();

    /**
     * Up and down events share a result: ON_CREATE and ON_STOP both leave the state at CREATED,
     * and ON_START and ON_PAUSE both leave it at STARTED.
     */
    public final Lifecycle.State toState() {
        switch (this) {
            case ON_CREATE:
            case ON_STOP:
                return Lifecycle.State.CREATED;
            case ON_START:
            case ON_PAUSE:
                return Lifecycle.State.STARTED;
            case ON_RESUME:
                return Lifecycle.State.RESUMED;
            case ON_DESTROY:
                return Lifecycle.State.DESTROYED;
            default:
                // ON_ANY matches every event, so it has no single state and callers must not pass
                // it here.
                throw new IllegalArgumentException(this + " has no target state");
        }
    }
}
