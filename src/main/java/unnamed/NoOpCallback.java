package unnamed;

/**
 * CircleItemBinder that adds no members of its own.
 */
public class NoOpCallback
        implements CircleItemBinder {
    public NoOpCallback() {
    }
}
