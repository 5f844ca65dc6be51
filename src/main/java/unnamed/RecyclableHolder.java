package unnamed;

/**
 * A list holder that releases what it holds (animations, listeners) when its row is recycled.
 */
public interface RecyclableHolder {
    void onRecycle();
}
