package wrapper;

import queue.ItemQueue;
import queue.SimpleQueue;

/**
 * Makes a SimpleQueue safe to share between threads: every call is synchronized on this wrapper.
 */
public class QueueWrapper implements ItemQueue {
    private final SimpleQueue queue;

    public QueueWrapper(SimpleQueue queue) {
        this.queue = queue;
    }

    @Override
    public synchronized void enqueue(Object item) {
        queue.offer(item);
    }

    @Override
    public synchronized Object poll() {
        return queue.poll();
    }
}
