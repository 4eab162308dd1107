package unnamed;

/**
 * One registration of a CallbackOwner; cancellable is the dispatcher it is registered with.
 */
public final class CallbackHandler {
    public final CallbackOwner owner;
    public final OnBackPressedAction action;
    public boolean enabled;
    public Object cancellable;

    public CallbackHandler(CallbackOwner owner, OnBackPressedAction action) {
        this.owner = owner;
        this.action = action;
    }

    public void setEnabled(boolean enabled) {
        // Only records the flag; CallbackQueue.update must run again for hasEnabledCallbacks to
        // see it.
        this.enabled = enabled;
    }
}
