package app.random;

import platform.Platform;

/**
 * Source of random ints. The shared default implementation is supplied by the platform.
 *
 * @see #getInstance
 */
public abstract class

RandomSource {
    public static final DelegatingRandomSource serializableInstance = new DelegatingRandomSource();
    private static final RandomSource implementation;
    static {
        // Fixed once when the class loads; getInstance never changes after that.
        implementation = Platform.instance.defaultRandom();
    }

    public static final RandomSource getInstance() {
        return implementation;
    }

    public abstract int nextInt();
}
