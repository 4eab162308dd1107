package unnamed;

/**
 * Stand-in for the factory object constraintlayout's motion KeyCache keeps; only its kind is known.
 */
public final class PropertyFactory {
    /**
     * Holds only kind; it has no behaviour of its own.
     */
    public final int kind;

    public PropertyFactory(int kind) {
        this.kind = kind;
    }
}
