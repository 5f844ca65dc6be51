/*
 * A single-method mapping from one object to another, so a lambda can implement it.
 */
package unnamed;

public interface ValueMapper {
    Object apply(Object object);
}
