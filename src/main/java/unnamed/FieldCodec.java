package unnamed;

/**
 * Stand-in for protobuf's MessageSchema: a message's fields with the handlers for its runtime.
 */
public final class FieldCodec implements MessageCodec {
    public final MessageInfo info;
    public final InstanceFactory instances;
    public final ListFieldHandler lists;
    public final UnknownFieldsHandler unknownFields;
    public final ExtensionHandler extensions;
    public final MapFieldHandlers maps;

    private FieldCodec(MessageInfo info, InstanceFactory instances, ListFieldHandler lists,
                       UnknownFieldsHandler unknownFields, ExtensionHandler extensions, MapFieldHandlers maps) {
        this.info = info;
        this.instances = instances;
        this.lists = lists;
        this.unknownFields = unknownFields;
        this.extensions = extensions;
        this.maps = maps;
    }

    public static FieldCodec create(MessageInfo info, InstanceFactory instances, ListFieldHandler lists,
                                    UnknownFieldsHandler unknownFields, ExtensionHandler extensions, MapFieldHandlers maps) {
        return new FieldCodec(info, instances, lists, unknownFields, extensions, maps);
    }
}
