package unnamed;

/**
 * Stand-in for protobuf's Schema: how one message class is read and written.
 */
public interface MessageCodec {
}
