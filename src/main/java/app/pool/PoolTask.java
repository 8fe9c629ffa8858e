package app.pool;

/**
 * A pool item that is run as a task by a TaskPool.
 */
public abstract class PoolTask extends PoolItem implements Runnable {
}
