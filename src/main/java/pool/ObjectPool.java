package pool;

import java.util.ArrayList;

/**
 * A pool of reusable objects. obtain() hands out a recycled object, or a new one from create()
 * when none is free; recycle() puts an object back. Safe to use from several threads.
 */
public abstract class ObjectPool {
    private final ArrayList<Object> free = new ArrayList<>();

    protected abstract Object create();

    public synchronized Object obtain() {
        int size = free.size();
        return size > 0 ? free.remove(size - 1) : create();
    }

    public synchronized void recycle(Object item) {
        free.add(item);
    }
}
