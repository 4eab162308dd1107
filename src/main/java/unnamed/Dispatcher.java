package unnamed;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A dispatcher as an element of the app's context type ({@link Chain}, key {@link UtilHelper#KEY}),
 * running its work on a real kotlinx.coroutines dispatcher.
 */
public class Dispatcher implements ChainElement {

    public final CoroutineDispatcher delegate;

    public Dispatcher(CoroutineDispatcher delegate) {
        this.delegate = delegate;
    }

    /** Runs block on the real dispatcher's threads. */
    public void dispatch(Chain context, Runnable block) {
        delegate.dispatch(EmptyCoroutineContext.INSTANCE, block);
    }

    @Override
    public ChainKey getKey() {
        return UtilHelper.KEY;
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
