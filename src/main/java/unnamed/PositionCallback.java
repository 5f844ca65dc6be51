package unnamed;

/**
 * Position callback the media player should implement if supports position change.
 *
 */
public interface PositionCallback extends PositionListener {
    /**
     * Sets position to the given item.
     *
     * @param pos Position of a media item to be played.
     */
    void setPosition(int pos);
}
