package unnamed;

/**
 * Stand-in for Tink's PrimitiveSet: the primary entry and the entries by key prefix
 * (a ConcurrentMap of lists of PrimitiveEntry).
 */
public final class PrimitiveSetState {
    public Object primary;
    /**
     * Untyped; readers cast it to the map of entry lists before use.
     */
    public Object entries;
}
