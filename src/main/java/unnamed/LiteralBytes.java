/*
 * Wraps the given array without copying it, so later writes to that array show through byteAt,
 * size, equals and hashCode.
 */
package unnamed;

import java.util.Arrays;

/**
 * Stand-in for protobuf's ByteString.LiteralByteString: a ByteString over a byte array.
 */
public final class LiteralBytes extends ByteSequence {
    public final byte[] bytes;

    public LiteralBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte byteAt(int index) {
        return this.bytes[index];
    }

    @Override
    public int size() {
        return this.bytes.length;
    }

    @Override
    public boolean equals(Object other) {
        // Equality is by content and only between two LiteralBytes. Another ByteSequence holding
        // the same bytes is never equal.
        return other instanceof LiteralBytes && Arrays.equals(this.bytes, ((LiteralBytes) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.bytes);
    }
}
