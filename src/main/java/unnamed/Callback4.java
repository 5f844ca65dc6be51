/*
 * Declares no methods of its own and only marks a callback as a Kotlin Function.
 */
package unnamed;

import kotlin.Function;

public interface Callback4 extends Function {
}
