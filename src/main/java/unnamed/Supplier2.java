/*
 * Declares a generic no-argument producer whose get() returns a T.
 */
package unnamed;

public interface Supplier2<T> {
  T get();
}
