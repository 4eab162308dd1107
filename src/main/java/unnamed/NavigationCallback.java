package unnamed;

/**
 * Stand-in for appcompat's MenuBuilder.Callback as material's NavigationView sets it.
 */
public interface NavigationCallback {
}
