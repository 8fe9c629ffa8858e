/*
 * Random source whose nextInt draws from a subclass-supplied java.util.Random.
 */
package app.random;

import java.util.Random;

public abstract class BaseRandomSource extends RandomSource {
    public abstract Random random();

    @Override
    public int nextInt() {
        return random().nextInt();
    }
}
