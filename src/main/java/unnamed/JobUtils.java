package unnamed;

import java.util.concurrent.CancellationException;

/** kotlinx.coroutines' CoroutineContext.cancel: cancels the context's Job, if it has one. */
public final class JobUtils {

    private JobUtils() {
    }

    public static void cancel(kotlin.coroutines.CoroutineContext context, CancellationException cause) {
        kotlinx.coroutines.JobKt.cancel(context, cause);
    }
}
