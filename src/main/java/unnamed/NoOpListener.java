package unnamed;

/**
 * Declares no members; it only supplies a CircleItemBinder instance.
 */
public class NoOpListener implements CircleItemBinder {
}
