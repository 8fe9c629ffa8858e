/*
 * Stateless source that forwards each nextInt call to RandomSource's shared instance.
 */
package app.random;

import java.io.Serializable;

public final class DelegatingRandomSource extends RandomSource implements Serializable {
    @Override
    public int nextInt() {
        return RandomSource.getInstance().nextInt();
    }
}
