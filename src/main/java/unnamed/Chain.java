package unnamed;

/**
 * invoke runs this element; andThen, bind and wrap work with other chains and keys.
 */
public interface Chain {
    Object invoke(Object obj, SuspendFunction suspendFunction);

    Chain andThen(Chain chain);

    ChainElement bind(ChainKey key);

    Chain wrap(ChainKey key);

    /** This chain followed by the element (CoroutineContext.plus). */
    default Chain combine(ChainElement element) {
        return andThen(element);
    }
}
