package unnamed;

/** Something that yields a value on request. */
public interface ValueProducer {

    /**
     * Returns Object, so callers cast to the type they expect.
     */
    Object getValue();
}
