/*
 * Produces random ints and longs within a range, using three abstract sources: nextBits,
 * nextRawInt and nextRawLong. IMPLEMENTATION picks its RandomProvider once, when the class loads,
 * from AndroidVersion.sdkInt. Each bounded method handles three cases. A power-of-two width is
 * taken straight from random bits. Any other width uses a modulo with rejection. A width too large
 * for the type is handled by redrawing raw values until one falls inside the range.
 */
package unnamed;

import kotlin.random.RandomKt;

public abstract class AbstractRandom {
    public static final RandomProvider IMPLEMENTATION;

    static {
        Integer num = AndroidVersion.sdkInt;
        // A null sdkInt selects ThreadLocalRandomSource, and so does 34 or higher; only a known
        // value below 34 selects LegacyRandom.
        IMPLEMENTATION = num != null && num.intValue() < 34 ? new LegacyRandom() : new ThreadLocalRandomSource();
    }

    public AbstractRandom() {
    }

    public AbstractRandom(int i) {
    }

    public abstract int nextBits(int i);

    public abstract int nextRawInt();

    public abstract long nextRawLong();

    // Returns a value in [i, i2); reports an illegal argument and returns 0 for an empty range.
    public int nextInt(int i, int i2) {
        if (i2 > i) {
            int i4 = i2 - i;
            // i4 is the width and goes non-positive only when i2 - i overflows. A width of exactly
            // 2^31 wraps to MIN_VALUE and is sent on to the power-of-two branch, where
            // numberOfLeadingZeros is 0 and nextBits(31) is drawn.
            if (i4 <= 0 && i4 != Integer.MIN_VALUE) {
                // The range overflows int, so draw until the value falls inside it.
                int iNextRawInt;
                do {
                    iNextRawInt = nextRawInt();
                } while (i > iNextRawInt || iNextRawInt >= i2);
                return iNextRawInt;
            }
            int iNextRawInt;
            // x & -x keeps only the lowest set bit, so it equals x only for powers of two; for
            // example, width 8 has 28 leading zeros and draws nextBits(3).
            if ((i4 & (-i4)) == i4) {
                iNextRawInt = nextBits(31 - Integer.numberOfLeadingZeros(i4));
            } else {
                int iNextRawInt2;
                // The raw int is shifted right by one to make it non-negative. A draw that lands
                // in the last, partial block of i4 values makes (i4 - 1) + (raw - result) overflow
                // negative, and it is redrawn; this keeps small results from being favoured.
                do {
                    iNextRawInt2 = nextRawInt() >>> 1;
                    iNextRawInt = iNextRawInt2 % i4;
                } while ((i4 - 1) + (iNextRawInt2 - iNextRawInt) < 0);
            }
            return i + iNextRawInt;
        }
        // An empty or reversed range (i2 <= i) throws, with a message built from both bounds.
        throw new IllegalArgumentException(RandomKt.boundsErrorMessage(i, i2));
    }

    // Returns a value in [j, j2); reports an illegal argument and returns 0 for an empty range.
    public long nextLong(long j, long j2) {
        if (j2 > j) {
            long j4 = j2 - j;
            // Unlike nextInt, a width of exactly 2^63 wraps negative here and so goes to the
            // redraw loop.
            if (j4 > 0L) {
                long jNextRawLong;
                if ((j4 & (-j4)) == j4) {
                    // A power-of-two width has one set bit, either in the low 32 bits or in the
                    // high 32 bits.
                    int i = (int) j4;
                    int i2 = (int) (j4 >>> 32);
                    if (i != 0) {
                        // The bit is in the low half, so the width is at most 2^31; the drawn bits
                        // are masked to an unsigned value.
                        jNextRawLong = nextBits(31 - Integer.numberOfLeadingZeros(i)) & 4294967295L;
                    } else if (i2 != 1) {
                        // Widths of 2^33 or more draw the high part from nextBits and add 32
                        // unsigned raw bits; for example, width 2^40 gives i2 = 2^8 and draws
                        // nextBits(8) << 32.
                        jNextRawLong = (((long) nextBits(31 - Integer.numberOfLeadingZeros(i2))) << 32) + (nextRawInt() & 4294967295L);
                    } else {
                        // A width of exactly 2^32 needs only one raw int, read as unsigned.
                        jNextRawLong = nextRawInt() & 4294967295L;
                    }
                } else {
                    long jNextRawLong2;
                    do {
                        // This is the same rejection scheme as in nextInt, applied to a
                        // non-negative 63-bit draw.
                        jNextRawLong2 = nextRawLong() >>> 1;
                        jNextRawLong = jNextRawLong2 % j4;
                    } while ((j4 - 1L) + (jNextRawLong2 - jNextRawLong) < 0L);
                }
                return j + jNextRawLong;
            }
            // The range overflows long, so draw until the value falls inside it.
            long value;
            do {
                value = nextRawLong();
            } while (j > value || value >= j2);
            return value;
        }
        throw new IllegalArgumentException(RandomKt.boundsErrorMessage(j, j2));
    }
}
