package unnamed;

/**
 * Told when a board of the horizontal board strip is tapped; selected is the state the tap asks for.
 */
public interface OnBoardSelectListener {
    void onSelect(int position, boolean selected);
}
