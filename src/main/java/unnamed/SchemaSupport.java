package unnamed;

/**
 * Stand-in for protobuf's SchemaUtil: the full runtime's message class and unknown-field handlers
 * are null unless the full runtime is on the class path (it never is here).
 */
public final class SchemaSupport {
    public static final Class fullMessageClass = fullRuntimeClass();
    public static final UnknownFieldsHandler liteUnknownFields = new UnknownFieldsHandler();
    /**
     * The proto2 and proto3 handlers stay null, so callers must check before use.
     */
    public static final UnknownFieldsHandler proto2UnknownFields = null;
    public static final UnknownFieldsHandler proto3UnknownFields = null;

    private SchemaSupport() {
    }

    private static Class fullRuntimeClass() {
        // Catching Throwable also covers class-loading errors, so loading this class never fails
        // on the lookup.
        try {
            return Class.forName("com.google.protobuf.GeneratedMessageV3");
        } catch (Throwable e) {
            return null;
        }
    }
}
