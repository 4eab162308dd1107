package unnamed;

/**
 * Stand-in for protobuf's ListFieldSchema.
 */
public final class ListFieldHandler {
}
