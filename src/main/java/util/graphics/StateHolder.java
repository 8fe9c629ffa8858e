package util.graphics;

/**
 * Mutable holder for an int and a boolean.
 */
class StateHolder
{
    /**
     * The fields are package-private and accessed directly, with no synchronization.
     */
    int count;

    boolean flag;
}
