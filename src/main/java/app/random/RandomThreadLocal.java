/*
 * Each thread gets its own new Random the first time it calls get.
 */
package app.random;

import java.util.Random;

public final class RandomThreadLocal extends ThreadLocal {
    RandomThreadLocal() {

    }

    @Override
    protected Random initialValue() {
        return new Random();
    }
}
