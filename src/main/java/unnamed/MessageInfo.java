package unnamed;

/**
 * Stand-in for protobuf's MessageInfo: bit 1 of flags marks extensions, bit 2 a message set.
 */
public final class MessageInfo {
    /**
     * Several bits may be set at once; test each with its own mask.
     */
    public final int flags;
    public final Object defaultInstance;

    public MessageInfo(int flags, Object defaultInstance) {
        this.flags = flags;
        this.defaultInstance = defaultInstance;
    }
}
