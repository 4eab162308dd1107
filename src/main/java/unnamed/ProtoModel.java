package unnamed;

/**
 * Stand-in for protobuf's MessageLite.
 */
public interface ProtoModel {
    /**
     * Untyped; callers cast the default instance to their message type.
     */
    Object getDefaultInstance();
}
