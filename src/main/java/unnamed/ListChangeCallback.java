/*
 * Listener for list insert, remove, change-with-payload and move notifications.
 */
package unnamed;

public interface ListChangeCallback {
    void onInserted(int lastViewType,int insertCount);

    void onRemoved(int lastViewType,int removeCount);

    void onChanged(int lastViewType, int count,Object payload);

    void onMoved(int fromPosition, int toPosition);
}
