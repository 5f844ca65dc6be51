/*
 * Marker interface extending Kotlin's Function type, declaring no methods of its own.
 */
package unnamed;

import kotlin.Function;

public interface Callback5 extends Function {
}
