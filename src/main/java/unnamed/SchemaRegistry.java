/*
 * Looks up the codec for a message class and builds it at most once per winning thread, caching
 * results in a concurrent map shared by every caller of the INSTANCE singleton. On a cache miss,
 * it checks that the class is a lite message or, when the full message class is loaded, a full
 * message. It then reads the class's MessageInfo from the factory's delegate and picks a codec
 * from the info flags and from the lite or full set of handlers.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry {
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();
    /**
     * Maps each Class to its MessageCodec; nothing here removes entries, so later calls for the
     * same class return the cached codec.
     */
    public final ConcurrentHashMap cache = new ConcurrentHashMap<>();
    public final DiskEntry factory = new DiskEntry(1);

    public final MessageCodec getSchema(Class messageType) {
        Objects.requireNonNull(messageType, "messageType");
        ConcurrentHashMap concurrentHashMap = this.cache;
        MessageCodec it = (MessageCodec) concurrentHashMap.get(messageType);
        if (it != null) {
            return it;
        }
        DiskEntry diskEntry = this.factory;
        diskEntry.getClass();
        Class schema = SchemaSupport.fullMessageClass;
        // The full-message check runs only when SchemaSupport.fullMessageClass is non-null; when
        // it is null, any class reaches the lookup.
        if (!LiteMessageBase.class.isAssignableFrom(messageType)) {
            Class protobufClass = SchemaSupport.fullMessageClass;
            if (protobufClass != null && !protobufClass.isAssignableFrom(messageType)) {
                // If raise returns instead of throwing, the caller gets null and nothing is
                // cached.
                ErrorReporter.raise("Message classes must extend GeneratedMessageV3 or GeneratedMessageLite");
                return null;
            }
        }
        MessageInfoFactory infoFactory = (MessageInfoFactory) diskEntry.delegate;
        MessageInfo it2 = infoFactory.infoFor(messageType);
        // Bit 2 marks a message-set type, bit 1 selects the extension-aware variant
        boolean isMessageSet = (it2.flags & 2) == 2;
        // Message sets use MessageSetCodec with the unknown-field and extension handlers of the
        // matching runtime. The full variant throws IllegalStateException when
        // ExtensionHandlers.full is null.
        if (isMessageSet) {
            if (LiteMessageBase.class.isAssignableFrom(messageType)) {
                UnknownFieldsHandler unknownFields = SchemaSupport.liteUnknownFields;
                ExtensionHandler extensions = ExtensionHandlers.lite;
                it = new MessageSetCodec(unknownFields, extensions, it2.defaultInstance);
            } else {
                UnknownFieldsHandler unknownFields2 = SchemaSupport.proto2UnknownFields;
                ExtensionHandler extensions2 = ExtensionHandlers.full;
                if (extensions2 == null) {
                    throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                }
                it = new MessageSetCodec(unknownFields2, extensions2, it2.defaultInstance);
            }
        } else if (LiteMessageBase.class.isAssignableFrom(messageType)) {
            // Example: flags 1 passes the lite extension handler, flags 0 passes null so that
            // extensions go unhandled, and flags 3 already took the message-set branch above.
            if ((it2.flags & 1) == 1) {
                it = FieldCodec.create(it2, InstanceFactories.lite, ListFieldHandlers.lite, SchemaSupport.liteUnknownFields, ExtensionHandlers.lite, MapFieldHandlers.lite);
            } else {
                it = FieldCodec.create(it2, InstanceFactories.lite, ListFieldHandlers.lite, SchemaSupport.liteUnknownFields, null, MapFieldHandlers.lite);
            }
        } else if ((it2.flags & 1) == 1) {
            InstanceFactory instances = InstanceFactories.full;
            ListFieldHandler lists = ListFieldHandlers.full;
            UnknownFieldsHandler unknownFields3 = SchemaSupport.proto2UnknownFields;
            ExtensionHandler extensions3 = ExtensionHandlers.full;
            if (extensions3 == null) {
                throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
            }
            it = FieldCodec.create(it2, instances, lists, unknownFields3, extensions3, MapFieldHandlers.full);
        } else {
            // Full messages without bit 1 use proto3UnknownFields and no extension handler.
            it = FieldCodec.create(it2, InstanceFactories.full, ListFieldHandlers.full, SchemaSupport.proto3UnknownFields, null, MapFieldHandlers.full);
        }
        // putIfAbsent settles races: if another thread stored a codec first, that codec is
        // returned and the one just built is discarded, so all callers share one instance per
        // class.
        MessageCodec it3 = (MessageCodec) concurrentHashMap.putIfAbsent(messageType, it);
        return it3 == null ? it : it3;
    }
}
