package unnamed;

/**
 * Told by a list fragment that an item was deleted from its list, with the count of items left.
 */
public interface ItemDeleteCallback {
    void onItemDelete(int position, Object data, int allCount);
}
