package unnamed;

/**
 * Stand-in for Glide's StateVerifier: fails once the pooled object is marked recycled.
 */
public final class StateChecker {
    /**
     * volatile, so a release on one thread is seen by a check on another.
     */
    public volatile boolean recycled;

    public void checkNotRecycled() {
        if (this.recycled) {
            throw new IllegalStateException("Already released");
        }
    }
}
