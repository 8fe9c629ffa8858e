package util.collect;

import java.util.Arrays;

import queue.SimpleQueue;

/**
 * A FIFO queue for use by objects. Implemented internally
 * as an array.
 *
 * @see SimpleQueue
 */
public class ObjectQueue implements SimpleQueue
{
    /**
     * Live elements occupy [head, tail), and the queue nulls slots it vacates.
     */
    protected Object[] elements;
    protected int head;
    protected int tail;

    public ObjectQueue()
    {
        this(1);
    }

    public ObjectQueue(int cap)
    {
        elements = new Object[cap];
    }

    private void grow()
    {
        Object[] elements_ = elements;
        int cap = elements_.length;
        int last = tail;

        // Acts only when tail reaches the array end. Dead space before head is reclaimed by
        // compacting; otherwise capacity grows about 1.5x plus one, e.g. 4 to 7.
        if(last == cap)
        {
            int head_ = head;
            int size = last-head_;
            if(size != cap)
                compact();
            else
            {
                int newCap = ((cap*3) >> 1)+1;

                Object[] newElements = new Object[newCap];
                System.arraycopy(elements_, 0, newElements, 0, cap);
                elements = newElements;
            }
        }
    }

    /**
     * Insert an object at the end of the collection.
     *
     * @param e The Object to add.
     */
    @Override
    public void offer(Object e)
    {
        grow();

        int i = tail++;
        elements[i] = e;
    }

    /**
     * Compact array contents to eliminate any dead space.
     */
    public void compact()
    {
        int last = tail;
        int first = head;
        int size = last-first;
        if(size == 0)
        {
            head = 0;
            tail = 0;
        }
        else
        {
            Object[] elements_ = elements;
            System.arraycopy(elements_, first, elements_, 0, size);

            // Nulls slots left behind by the move so removed references are not kept alive.
            int from = Math.max(size, head);
            int to = Math.max(from, tail);
            if(from < to)
                Arrays.fill(elements_, from, to, null);

            head = 0;
            tail = size;
        }
    }

    /**
     * Retrieve and remove an element from the front of the collection.
     *
     * @return The first object in the collection.
     */
    @Override
    public Object poll()
    {
        int first = head;
        int last = tail;

        // Returns null when empty, so a stored null cannot be told apart from an empty queue.
        if(first == last)
            return null;

        Object[] elements_ = elements;

        Object value = elements_[first];

        elements_[first] = null;

        first += 1;
        head = first;

        // An emptied queue rewinds to index 0 so its space is reused without compacting.
        if(first == last)
        {
            head = 0;
            tail = 0;
        }

        return value;
    }
}
