package unnamed;

/**
 * Stand-in for the ActionProvider base of appcompat's ActionProviderWrapper; the copy builds it
 * without a Context.
 */
public abstract class BaseMenuItem {
}
