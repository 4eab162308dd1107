package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * kotlinx.coroutines' {@code scope.launch(context) { ... }} as R8 left the call: the start
 * argument is gone (always the default) and defaultsMask bit 1 marks the context as defaulted.
 * Also under the names {@link BuildersKt} and {@link CoroutineSupport}, which inherit it.
 */
public class CoroutineLauncher {

    protected CoroutineLauncher() {
    }

    /** Starts block (a suspend function of the scope) in a new coroutine of scope. */
    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int defaultsMask) {
        CoroutineContext launchContext = (defaultsMask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context;
        return kotlinx.coroutines.BuildersKt.launch(scope, launchContext, CoroutineStart.DEFAULT, block);
    }
}
