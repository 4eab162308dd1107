package unnamed;

/**
 * The callback a BackPressedDispatcher registers for itself at construction.
 */
public final class DefaultBackCallback extends CallbackOwner {
}
