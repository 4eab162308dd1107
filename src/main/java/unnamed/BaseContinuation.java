package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Kotlin's SuspendLambda for a two-argument suspend block, as the app's coroutine classes extend
 * it: {@link #create(Continuation, Object)} takes the completion first, and the body is written
 * either as {@link #resume} or as {@code invokeSuspend} itself.
 */
public abstract class BaseContinuation extends SuspendLambda {

    public BaseContinuation(Continuation completion) {
        super(2, completion);
    }

    /** Returns a fresh instance bound to the completion; value is the block's receiver. */
    public abstract Continuation create(Continuation completion, Object value);

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return create(completion, value);
    }

    /** The block body, run with the value the coroutine was resumed with. */
    public Object resume(Object result) {
        throw new UnsupportedOperationException(getClass().getName() + " runs through invokeSuspend");
    }

    @Override
    protected Object invokeSuspend(Object result) {
        return resume(result);
    }
}
