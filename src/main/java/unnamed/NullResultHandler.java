/*
 * Resolver whose findMatch returns null for every path, shared through one eagerly created
 * INSTANCE.
 */
package unnamed;

public final class NullResultHandler extends ResourceResolver {
    public static final NullResultHandler INSTANCE;

    @Override
    public Void findMatch(String path) {
        return null;
    }

    static {
        NullResultHandler instance = new NullResultHandler();
        INSTANCE = instance;
    }
}
