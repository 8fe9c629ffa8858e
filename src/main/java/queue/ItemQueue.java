package queue;

/**
 * A FIFO queue of items.
 */
public interface ItemQueue {

    void enqueue(Object item);

    /**
     * Removes and returns the first item, or null when the queue is empty.
     */
    Object poll();
}
