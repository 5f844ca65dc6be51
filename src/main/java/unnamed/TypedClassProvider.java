/*
 * Extends Provider with a method that returns a target Class object.
 */
package unnamed;

public interface TypedClassProvider extends Provider {
    Class getTargetClass();
}
