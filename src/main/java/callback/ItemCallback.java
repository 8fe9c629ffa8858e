package callback;

/**
 * Receives the items of a CallbackList one at a time.
 */
public interface ItemCallback {

    void onItem(Object item);
}
