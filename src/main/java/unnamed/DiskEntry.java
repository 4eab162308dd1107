package unnamed;

/**
 * One small holder shared by three copies: a disk cache entry's files (value), a chip's
 * internal check listener holding its group (value), and the protobuf schema factory holding its
 * message info factory (delegate). kind 1 is the schema factory.
 */
public class DiskEntry {
    public final int kind;
    public Object value;
    public Object delegate;

    public DiskEntry(int kind) {
        this.kind = kind;
        if (kind == 1) {
            this.delegate = (MessageInfoFactory) messageType -> {
                throw new IllegalArgumentException("Unsupported message type: " + messageType.getName());
            };
        }
    }
}
