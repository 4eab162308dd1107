package unnamed;

/**
 * Stand-in for Tink's PrimitiveWrapper.
 */
public interface PrimitiveAdapter {
    Class primitiveClass();

    /**
     * Turns a whole set of primitives into one object of primitiveClass.
     */
    Object wrap(PrimitiveSetState primitives);

    Class inputClass();
}
