package unnamed;

/**
 * Stand-in for protobuf's MapFieldSchemas (and the schema type itself); full is null without the
 * full runtime.
 */
public final class MapFieldHandlers {
    /**
     * The only non-null map handler here.
     */
    public static final MapFieldHandlers lite = new MapFieldHandlers();
    public static final MapFieldHandlers full = null;

    private MapFieldHandlers() {
    }
}
