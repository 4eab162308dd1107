package unnamed;

/** The chain with no elements (EmptyCoroutineContext). */
public final class EmptyContext implements Chain {

    public static final EmptyContext INSTANCE = new EmptyContext();

    private EmptyContext() {
    }

    @Override
    public Object invoke(Object initial, SuspendFunction operation) {
        return initial;
    }

    @Override
    public Chain andThen(Chain other) {
        return other;
    }

    @Override
    public ChainElement bind(ChainKey key) {
        return null;
    }

    @Override
    public Chain wrap(ChainKey key) {
        return this;
    }
}
