/*
 * Function of three typed arguments that returns an untyped Object.
 */
package unnamed;

public interface TriFunction2<A, B, C> {
    Object apply(A a, B b, C c);
}
