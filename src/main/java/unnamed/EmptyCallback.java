package unnamed;

/**
 * Declares no members; being a concrete class, it relies on CircleItemBinder's default method
 * bodies.
 */
public final class EmptyCallback implements CircleItemBinder {
}
