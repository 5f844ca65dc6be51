package unnamed;

/**
 * An empty implementation of the {@link CircleItemBinder} interface.
 */
public class PlaceholderImpl implements CircleItemBinder {
}
