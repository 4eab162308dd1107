package unnamed;

/**
 * Stand-in for protobuf's ExtensionSchema.
 */
public final class ExtensionHandler {
}
