package unnamed;

/** A coroutine scope tied to a lifecycle (androidx's LifecycleCoroutineScopeImpl). */
public final class CoroutineScopeLike {

    /**
     * The lifecycle this scope belongs to; the reference never changes.
     */
    public final LifecycleTracker lifecycle;

    public CoroutineScopeLike(LifecycleTracker lifecycle) {
        this.lifecycle = lifecycle;
    }
}
