package unnamed;

/** A long press on one entry of a list, given by its position. */
public interface ItemLongClickListener {
    void onItemLongClick(int position);
}
