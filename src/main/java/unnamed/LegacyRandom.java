package unnamed;

import java.util.Random;

/** The random source for Android below API 34: one java.util.Random per thread (Kotlin's FallbackThreadLocalRandom). */
public final class LegacyRandom extends RandomProvider {

    /**
     * Each thread creates and seeds its own Random, so threads never contend on one shared seed.
     */
    private final ThreadLocal<Random> random = new ThreadLocal<Random>() {
        @Override
        protected Random initialValue() {
            return new Random();
        }
    };

    @Override
    public Random getJavaRandom() {
        return random.get();
    }
}
