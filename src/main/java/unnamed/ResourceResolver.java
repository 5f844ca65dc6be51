/*
 * Resolves a name by asking the subclass first, and falls back to WorkInputFactoryLookup.forName
 * when it returns null.
 */
package unnamed;

public abstract class ResourceResolver {
    public final WorkInputFactory resolve(String name) {
        name.getClass();
        WorkInputFactory result = findMatch(name);
        return result == null ? WorkInputFactoryLookup.forName(name) : result;
    }

    public abstract WorkInputFactory findMatch(String name);
}
