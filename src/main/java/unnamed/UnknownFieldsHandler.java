package unnamed;

/**
 * Stand-in for protobuf's UnknownFieldSchema.
 */
public final class UnknownFieldsHandler {
}
