/*
 * Predicate: apply tells whether the given object passes the filter.
 */
package unnamed;

public interface ObjectFilter {
    boolean apply(Object object);
}
