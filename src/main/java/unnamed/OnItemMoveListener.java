package unnamed;

/**
 * Told each step of a drag-to-reorder, with the adapter positions the item moves from and to.
 */
public interface OnItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
