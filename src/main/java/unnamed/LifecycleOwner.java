package unnamed;

/**
 * Stand-in for androidx.lifecycle's LifecycleOwner as the copied back dispatcher reads it.
 */
public interface LifecycleOwner {
    /**
     * The registry whose state and observers the back dispatcher reads.
     */
    LifecycleRegistry getLifecycle();
}
