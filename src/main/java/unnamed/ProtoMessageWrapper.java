/*
 * Wraps a GeneratedProto, returning defaultInstance as its message and cloning through
 * cloneBuilder.
 */
package unnamed;

public final class ProtoMessageWrapper extends ProtoMessage implements ProtoMessageOwner {

    public ProtoMessageWrapper(GeneratedProto message) {
        super(message);
    }

    @Override
    public final GeneratedProto getMessageLite() {
        return this.defaultInstance;
    }

    @Override
    public final Object clone() {
        return cloneBuilder();
    }
}
