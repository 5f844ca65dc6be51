package unnamed;

/**
 * Exposes one eagerly created instance through INSTANCE; it has no state or behavior.
 */
public final class SharedInstance {
    public static final SharedInstance INSTANCE = new SharedInstance();
}
