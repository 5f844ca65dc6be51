package unnamed;

/**
 * Adds no members of its own to CircleItemBinder.
 */
public final class NoOpInterfaceImpl implements CircleItemBinder {
}
