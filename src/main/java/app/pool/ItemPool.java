package app.pool;

import pool.ObjectPool;

/**
 * An ObjectPool of PoolItems that marks each item as owned by this pool and in use while handed
 * out, and calls its acquire and release hooks.
 */
public abstract class ItemPool extends ObjectPool {

    @Override
    protected abstract PoolItem create();

    @Override
    public synchronized Object obtain() {
        PoolItem item = (PoolItem) super.obtain();
        item.owner = this;
        item.inPool = false;
        item.onAcquire();
        return item;
    }

    public synchronized void release(PoolItem item) {
        item.inPool = true;
        item.onRelease();
        recycle(item);
    }

    public boolean owns(PoolItem item) {
        return item.isOwnedBy(this);
    }
}
