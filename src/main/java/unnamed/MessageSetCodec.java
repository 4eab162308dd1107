/*
 * Bundles the unknown-field handler, extension handler and default instance of a message set. It
 * keeps these three references and defines no reading or writing itself.
 */
package unnamed;

/**
 * Stand-in for protobuf's MessageSetSchema.
 */
public final class MessageSetCodec implements MessageCodec {
    public final UnknownFieldsHandler unknownFields;
    public final ExtensionHandler extensions;
    public final Object defaultInstance;

    public MessageSetCodec(UnknownFieldsHandler unknownFields, ExtensionHandler extensions, Object defaultInstance) {
        this.unknownFields = unknownFields;
        this.extensions = extensions;
        this.defaultInstance = defaultInstance;
    }
}
