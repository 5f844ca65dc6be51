package unnamed;

/**
 * Implemented by a host activity that wants to know when a list item is bound: its position, the
 * item and how many items the list holds.
 */
public interface ItemBindListener<T> {
    void onItemBound(int position, T item, int itemCount);
}
