package unnamed;

/**
 * Stand-in for protobuf-javalite's GeneratedMessageLite.Builder.
 */
public class ProtoMessage {
    public final GeneratedProto defaultInstance;
    public GeneratedProto instance;

    /**
     * A new builder starts on the default instance itself.
     */
    public ProtoMessage(GeneratedProto defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = defaultInstance;
    }

    /** A new builder of the same type holding the same message. */
    public ProtoMessage cloneBuilder() {
        ProtoMessage builder = new ProtoMessage(this.defaultInstance);
        // Shares the current message rather than copying it, so both builders point at one
        // instance.
        builder.instance = this.instance;
        return builder;
    }
}
