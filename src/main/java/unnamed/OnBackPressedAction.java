package unnamed;

/**
 * A back callback bound to the lifecycle owner it was added for.
 */
public final class OnBackPressedAction {
    public final CallbackOwner callback;
    public final LifecycleOwner owner;

    /**
     * Pairs a callback with the owner whose lifecycle it follows; neither is checked for null.
     */
    public OnBackPressedAction(CallbackOwner callback, LifecycleOwner owner) {
        this.callback = callback;
        this.owner = owner;
    }
}
