package unnamed;

/**
 * Callback that receives a Segment together with an integer id when an item event occurs.
 */
public interface ItemCallback3 {
    void onItemEvent(Segment segment , int id);
}
