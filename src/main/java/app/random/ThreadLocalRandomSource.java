/*
 * Random source that gives each calling thread its own Random, so threads never share a generator.
 */
package app.random;

import java.util.Random;

public final class ThreadLocalRandomSource extends BaseRandomSource {
    private final RandomThreadLocal randomHolder = new RandomThreadLocal();

    @Override
    public Random random() {
        return (Random) randomHolder.get();
    }
}
