package unnamed;

/**
 * The lifecycle observer that ties one back handler to its owner's lifecycle.
 */
public final class LifecycleRemover {
    public final CallbackHandler handler;
    public final CallbackOwner callback;
    public final BackPressedDispatcher dispatcher;
    public final LifecycleRegistry lifecycle;

    /**
     * Only stores the links; detaching the handler is up to whoever reads these fields.
     */
    public LifecycleRemover(CallbackHandler handler, CallbackOwner callback, BackPressedDispatcher dispatcher, LifecycleRegistry lifecycle) {
        this.handler = handler;
        this.callback = callback;
        this.dispatcher = dispatcher;
        this.lifecycle = lifecycle;
    }
}
