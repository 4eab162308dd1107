package unnamed;

/**
 * Stand-in for Glide's manager Lifecycle.
 */
public interface ListenerLifecycle {
    void addListener(LifecycleCallbacks listener);

    void removeListener(LifecycleCallbacks listener);
}
