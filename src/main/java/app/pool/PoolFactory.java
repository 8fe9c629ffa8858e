/*
 * Item pool whose create delegates to the owning RecyclingPool's createItem.
 */
package app.pool;

class PoolFactory extends ItemPool {
    final RecyclingPool pool;

    PoolFactory(RecyclingPool owner) {
        pool = owner;
    }

    @Override
    protected PoolItem create() {
        return pool.createItem();
    }

}
