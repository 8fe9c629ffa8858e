/*
 * An untyped ArrayList with reverse iteration and removal helpers that pass each visited or
 * removed item to an ItemCallback.
 */
package util.collect;

import java.util.ArrayList;

import callback.ItemCallback;

public class CallbackList extends ArrayList
{
    public CallbackList()
    {
        super();
    }

    public CallbackList(int capacity)
    {
        super(capacity);
    }

    public void forEachReverse(ItemCallback action)
    {
        for(int i = size()-1; i >= 0; --i)
            action.onItem(get(i));
    }

    /**
     * Removes from the end, so each remove(i) shifts no other elements and the remaining indices
     * stay valid.
     */
    public void removeAllTo(ItemCallback action)
    {
        for(int i = size()-1; i >= 0; --i)
            action.onItem(remove(i));
    }

    public boolean removeWithCallback(Object o, ItemCallback action)
    {
        boolean delete = remove(o);
        if(delete)
            action.onItem(o);

        return delete;
    }
}
