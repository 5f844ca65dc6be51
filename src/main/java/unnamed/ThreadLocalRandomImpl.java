/*
 * Draws random values from the calling thread's ThreadLocalRandom, fetching current() on each call
 * instead of holding one instance, so each thread uses its own generator. Lower bounds are
 * inclusive, upper bounds are exclusive, and invalid bounds throw IllegalArgumentException.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomImpl extends PlatformRandomBase {
    @Override
    public Random getImpl() {
        Random implStorage = ThreadLocalRandom.current();
        return implStorage;
    }

    @Override
    public double nextDouble(double bound) {
        return ThreadLocalRandom.current().nextDouble(bound);
    }

    @Override
    public int nextInt(int from, int until) {
        return ThreadLocalRandom.current().nextInt(from, until);
    }

    @Override
    public long nextLong(long bound) {
        return ThreadLocalRandom.current().nextLong(bound);
    }

    @Override
    public long nextLong(long from, long until) {
        return ThreadLocalRandom.current().nextLong(from, until);
    }
}
