/*
 * Base for pooled items: holds the owning pool and an in-pool flag, with empty acquire and release
 * hooks.
 */
package app.pool;

public abstract class PoolItem {
    ItemPool owner;
    boolean inPool = true;

    public boolean isOwnedBy(ItemPool pool) {
        return pool == owner;
    }

    public boolean isInPool() {
        return inPool;
    }

    protected void onAcquire() {
        //Override if needed.
    }

    protected void onRelease() {
        //Override if needed.
    }
}
