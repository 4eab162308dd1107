package unnamed;

/**
 * Stand-in for protobuf's ListFieldSchemas; full is null without the full runtime.
 */
public final class ListFieldHandlers {
    /**
     * Always non-null, and the only list handler available without the full runtime.
     */
    public static final ListFieldHandler lite = new ListFieldHandler();
    public static final ListFieldHandler full = null;

    private ListFieldHandlers() {
    }
}
