package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Kotlin's SuspendLambda under its R8 name, for a two-argument suspend block: {@code j} is
 * {@code create} with the completion first, {@code l} is {@code invokeSuspend}.
 */
public abstract class j01 extends SuspendLambda {

    public j01(Continuation completion) {
        super(2, completion);
    }

    /** Returns a fresh instance bound to the completion; value is the block's receiver. */
    public abstract Continuation j(Continuation completion, Object value);

    /** Runs the block body with the value the coroutine was resumed with. */
    public abstract Object l(Object result);

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return j(completion, value);
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return l(result);
    }
}
