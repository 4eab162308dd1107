package unnamed;

/**
 * Stand-in for Tink's PrimitiveWrapper.
 */
public interface PrimitiveAdapter {
    Class primitiveClass();

    Object wrap(Options primitives);

    Class inputClass();
}
