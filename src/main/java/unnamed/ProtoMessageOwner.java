package unnamed;

/**
 * Stand-in for protobuf's MessageLiteOrBuilder.
 */
public interface ProtoMessageOwner {
    /**
     * The message this object refers to, as a GeneratedProto.
     */
    GeneratedProto getMessageLite();
}
