package unnamed;

/**
 * Stand-in for Tink's PrimitiveSet.Entry.
 */
public final class PrimitiveEntry {
    /**
     * Untyped and mutable; readers cast it to the primitive they expect.
     */
    public Object primitive;
}
