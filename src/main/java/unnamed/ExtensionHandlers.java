package unnamed;

/**
 * Stand-in for protobuf's ExtensionSchemas; full is null without the full runtime.
 */
public final class ExtensionHandlers {
    public static final ExtensionHandler lite = new ExtensionHandler();
    public static final ExtensionHandler full = null;

    private ExtensionHandlers() {
    }
}
