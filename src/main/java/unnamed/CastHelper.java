package unnamed;

/**
 * Helper for safe casts.
 */
public abstract class CastHelper {

    static public final Object checkedCast(FilterableItem filterableItem, Object object) {
        if (!filterableItem.accepts(object)) {
            throw new ClassCastException("Value cannot be cast to " + filterableItem.getName());
        } else {
            return object;
        }
    }
}
