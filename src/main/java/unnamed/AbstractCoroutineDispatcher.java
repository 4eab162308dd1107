package unnamed;

import java.util.concurrent.Executor;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;

/**
 * A kotlinx.coroutines dispatcher written against the app's context type ({@link Chain}):
 * subclasses implement {@link #dispatch(Chain, Runnable)}, and the real runtime's dispatch
 * calls arrive there.
 */
public abstract class AbstractCoroutineDispatcher extends ExecutorCoroutineDispatcher {

    /** Runs block on this dispatcher's threads. */
    public abstract void dispatch(Chain context, Runnable block);

    @Override
    public final void dispatch(kotlin.coroutines.CoroutineContext context, Runnable block) {
        // The runtime's context is never passed on: subclasses always receive
        // EmptyContext.INSTANCE. The method is final, so every dispatch goes through this path.
        dispatch(EmptyContext.INSTANCE, block);
    }

    @Override
    public Executor getExecutor() {
        // The executor view uses the same dispatch path.
        return block -> dispatch(EmptyContext.INSTANCE, block);
    }
}
