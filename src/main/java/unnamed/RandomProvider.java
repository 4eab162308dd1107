package unnamed;

import java.util.Random;

/**
 * A random source backed by a java.util.Random (Kotlin's AbstractPlatformRandom): the raw draws
 * come from {@link #getJavaRandom()}.
 */
public abstract class RandomProvider extends AbstractRandom {

    public abstract Random getJavaRandom();

    /** The upper bitCount bits of one int draw (0 bits gives 0). */
    @Override
    public int nextBits(int bitCount) {
        // Example: bitCount 8 keeps the top 8 bits (0..255). The mask -bitCount >> 31 is all ones
        // for 1..32 and zero for 0, so 0 bits gives 0 even though a 32-bit shift leaves the draw
        // unchanged.
        return (getJavaRandom().nextInt() >>> (32 - bitCount)) & (-bitCount >> 31);
    }

    @Override
    public int nextRawInt() {
        return getJavaRandom().nextInt();
    }

    @Override
    public long nextRawLong() {
        return getJavaRandom().nextLong();
    }
}
