/*
 * Supplies the calling thread's ThreadLocalRandom as the Random, so each thread gets its own
 * instance. It checks the value is not null before returning it.
 */
package rand;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import validation.Validator;

public final class ThreadLocalRandomProvider extends random.RandomSource {
    @Override
    public final Random newRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Validator.checkNotNullValue(current, "current()");
        return current;
    }
}
