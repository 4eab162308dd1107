package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Dispatches on kind: 0 passes the throwable to an ErrorHandler, 1 clears and releases a
 * FutureHolder, and any other value releases a TaskRunner. Every branch returns Unit.
 */
public final class ResumeCallback implements Function3<Throwable, Object, Object, Unit> {
    public final int kind;
    public final Object receiver;

    /**
     * The token is not stored. This constructor always selects kind 1.
     */
    public ResumeCallback(FutureHolder holder, Token token) {
        this.kind = 1;
        this.receiver = holder;
    }

    public ResumeCallback(int i, Object obj) {
        this.kind = i;
        this.receiver = obj;
    }

    @Override
    public final Unit invoke(Throwable cause, Object value, Object context) {
        Unit unit = Unit.INSTANCE;
        int i = this.kind;
        Object target = this.receiver;
        switch (i) {
            case 0: {
                ((ErrorHandler) target).handleError(cause);
                return unit;
            }
            case 1: {
                FutureHolder holder = (FutureHolder) target;
                // The holder's field is cleared through the updater before release runs.
                FutureHolder.updater.set(holder, null);
                holder.release(null);
                return unit;
            }
            default: {
                ((TaskRunner) target).release();
                return unit;
            }
        }
    }
}
