/*
 * Runs tasks on the shared IO scheduler, with a limit on how many run at once. It also works as a
 * plain Executor by dispatching each task with an empty context. There is a single INSTANCE, and
 * close always throws rather than shutting the dispatcher down.
 */
package unnamed;

import java.util.concurrent.Executor;

import kotlinx.coroutines.internal.SystemPropsKt;

public final class IoDispatcher extends AbstractCoroutineDispatcher implements Executor {
    public static final IoDispatcher INSTANCE = new IoDispatcher();
    public static final Dispatcher dispatcher;

    static {
        IoScheduler scheduler = IoScheduler.INSTANCE;
        int processors = ProcessorInfo.availableProcessors;
        // The limit comes from the kotlinx.coroutines.io.parallelism system property, kept within
        // 1..Integer.MAX_VALUE. It defaults to the larger of 64 and the processor count; for
        // example, 8 processors give 64 and 96 give 96.
        dispatcher = scheduler.limitedParallelism(SystemPropsKt.systemProp("kotlinx.coroutines.io.parallelism", 64 >= processors ? 64 : processors, 1, Integer.MAX_VALUE));
    }

    @Override
    public final void dispatch(Chain chain, Runnable runnable) {
        dispatcher.dispatch(chain, runnable);
    }

    @Override
    public final void close() {
        throw new IllegalStateException("Cannot be invoked on Dispatchers.IO");
    }

    @Override
    public final void execute(Runnable runnable) {
        dispatch(EmptyContext.INSTANCE, runnable);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }
}
