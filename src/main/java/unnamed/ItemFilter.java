package unnamed;

/**
 * Abstract test that decides whether an item matches and resolves it into continuation callbacks.
 */
public abstract class ItemFilter {
    public abstract boolean matches(Object item);

    public abstract ContinuationCallback[] resolveItems(Object item);
}
