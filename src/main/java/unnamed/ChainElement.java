package unnamed;

/** One element of a {@link Chain}, itself a chain of one (CoroutineContext.Element). */
public interface ChainElement extends Chain {

    ChainKey getKey();

    /** Folds this single element: operation(initial, this). */
    @Override
    default Object invoke(Object initial, SuspendFunction operation) {
        return operation.invoke(initial, this);
    }

    /** This chain followed by other; an element with the same key is replaced, the dispatcher kept last. */
    @Override
    default Chain andThen(Chain other) {
        // Adding the empty context returns this unchanged; otherwise other's elements are folded
        // onto this one, one at a time.
        return other == EmptyContext.INSTANCE ? this : (Chain) other.invoke(this, new ReducerFunction(1));
    }

    @Override
    default ChainElement bind(ChainKey key) {
        return getKey() == key ? this : null;
    }

    @Override
    default Chain wrap(ChainKey key) {
        return getKey() == key ? EmptyContext.INSTANCE : this;
    }
}
