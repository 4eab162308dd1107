package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/** kotlinx.coroutines' launch under the name launchJob; see {@link CoroutineLauncher}. */
public final class CoroutineBuilders {

    private CoroutineBuilders() {
    }

    public static Job launchJob(CoroutineScope scope, CoroutineContext context, Function2 block, int defaultsMask) {
        return CoroutineLauncher.launch(scope, context, block, defaultsMask);
    }
}
