package unnamed;

/** A chain of two or more elements: the chain left followed by element (CombinedContext). */
public final class CombinedChain implements Chain {

    private final Chain left;
    private final ChainElement element;

    public CombinedChain(Chain left, ChainElement element) {
        this.left = left;
        this.element = element;
    }

    /** Folds left first, then element. */
    @Override
    public Object invoke(Object initial, SuspendFunction operation) {
        return operation.invoke(left.invoke(initial, operation), element);
    }

    @Override
    public Chain andThen(Chain other) {
        return other == EmptyContext.INSTANCE ? this : (Chain) other.invoke(this, new ReducerFunction(1));
    }

    /** The element with the key, looked for from the last element back. */
    @Override
    public ChainElement bind(ChainKey key) {
        ChainElement found = element.bind(key);
        return found != null ? found : left.bind(key);
    }

    /** This chain without the element of the key. */
    @Override
    public Chain wrap(ChainKey key) {
        if (element.bind(key) != null) {
            // A key appears once in a chain, so when the last element matches, left is returned
            // unsearched.
            return left;
        }
        Chain newLeft = left.wrap(key);
        if (newLeft == left) {
            // Left unchanged means the key is absent, so no new object is built.
            return this;
        }
        // When left loses its only element, element alone remains as a chain of one.
        return newLeft == EmptyContext.INSTANCE ? element : new CombinedChain(newLeft, element);
    }
}
