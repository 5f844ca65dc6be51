/*
 * Receives notices about a range of child items by start index and count; implementers must handle
 * removal and update, while change and insertion notices do nothing by default.
 */
package unnamed;

public interface ChildRangeListener {
    default void onRangeChanged(int startIndex, boolean hasPayload, int changedCount) {
        //do nothing
    }

    void onRangeRemoved(int startIndex, int removedCount);

    default void onRangeInserted(int startIndex, int insertedCount) {
        //do nothing
    }

    void onRangeUpdated(int startIndex, boolean hasPayload, int updatedCount);
}
