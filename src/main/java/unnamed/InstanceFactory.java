package unnamed;

/**
 * Stand-in for protobuf's NewInstanceSchema.
 */
public final class InstanceFactory {
}
