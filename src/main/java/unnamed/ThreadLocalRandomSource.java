/*
 * A RandomProvider backed by the calling thread's ThreadLocalRandom, so each thread draws from its
 * own generator. The bounded calls use that generator's own range checks.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends RandomProvider {
    @Override
    public final int nextInt(int i, int i2) {
        return ThreadLocalRandom.current().nextInt(i, i2);
    }

    @Override
    public final long nextLong(long j, long j2) {
        return ThreadLocalRandom.current().nextLong(j, j2);
    }

    @Override
    public final Random getJavaRandom() {
        Random current = ThreadLocalRandom.current();
        return current;
    }
}
