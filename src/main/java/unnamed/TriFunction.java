/*
 * Three-argument function type that also counts as a Kotlin Function.
 */
package unnamed;

import kotlin.Function;

public interface TriFunction<T1, T2, T3, R> extends Function {
   R invoke(T1 p1, T2 p2, T3 p3);
}
