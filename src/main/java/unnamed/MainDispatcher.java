package unnamed;

import kotlinx.coroutines.MainCoroutineDispatcher;

/** A main-thread dispatcher (kotlinx's MainCoroutineDispatcher) that hands every call to another one. */
public final class MainDispatcher extends MainCoroutineDispatcher {

    private final MainCoroutineDispatcher main;

    public MainDispatcher(MainCoroutineDispatcher main) {
        this.main = main;
    }

    @Override
    public MainCoroutineDispatcher getImmediate() {
        return main.getImmediate();
    }

    @Override
    public boolean isDispatchNeeded(kotlin.coroutines.CoroutineContext context) {
        return main.isDispatchNeeded(context);
    }

    @Override
    public void dispatch(kotlin.coroutines.CoroutineContext context, Runnable block) {
        main.dispatch(context, block);
    }

    @Override
    public String toString() {
        return main.toString();
    }
}
