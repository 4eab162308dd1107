/*
 * Abstract read-only byte sequence: subclasses give its size and the byte at each index; EMPTY
 * holds no bytes.
 */
package unnamed;

/**
 * Stand-in for protobuf's ByteString.
 */
public abstract class ByteSequence {
    public static final LiteralBytes EMPTY = new LiteralBytes(new byte[0]);

    public abstract byte byteAt(int index);

    public abstract int size();
}
