package unnamed;

/**
 * Uses CircleItemBinder as it stands, with no members of its own.
 */
public class DefaultCircleItemBinder implements CircleItemBinder {
}
