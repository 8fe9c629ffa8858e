package queue;

/**
 * A FIFO queue that is not thread-safe.
 */
public interface SimpleQueue {

    void offer(Object item);

    /**
     * Removes and returns the first item, or null when the queue is empty.
     */
    Object poll();
}
