/*
 * Collects items handed back through recycle in a queue, then on each update processes them and
 * releases them to an item pool whose create calls the subclass's createItem. The obtain method
 * draws from that same item pool, so items are obtained, recycled, and then processed before they
 * are released.
 */
package app.pool;

import util.collect.ObjectQueue;
import engine.UpdateHandler;
import queue.ItemQueue;
import wrapper.QueueWrapper;

public abstract class RecyclingPool implements UpdateHandler {

    private final ItemQueue queue;
    private final ItemPool itemPool;

    public RecyclingPool() {
        super();
        queue = new QueueWrapper(new ObjectQueue());
        itemPool = new PoolFactory(this);
    }

    protected abstract void process(PoolItem item);

    protected abstract PoolItem createItem();

    public void recycle(PoolItem item) {
        if (item == null) {
            throw new IllegalArgumentException("PoolItem already recycled!");
        }
        // Items pass this check only if the item pool reports that it owns them, so foreign items
        // never reach the queue.
        if (!itemPool.owns(item)) {
            throw new IllegalArgumentException("PoolItem from another pool!");
        }

        queue.enqueue(item);
    }

    public PoolItem obtain() {
        return (PoolItem) itemPool.obtain();
    }

    @Override
    public void update(float deltaTime) {
        PoolItem item;

        while ((item = (PoolItem) queue.poll()) != null) {
            // Process runs before release, so each queued item is handled once for each recycle
            // call before it goes back to the item pool.
            process(item);
            itemPool.release(item);
        }
    }
}
