package unnamed;

/**
 * A click, or a check change, on one entry of a list of options, given by its position. Lists
 * without check boxes report only clicks.
 */
public interface ItemActionListener {
    default void onItemClick(int position) {
    }

    default void onItemCheck(int position, boolean checked) {
    }
}
