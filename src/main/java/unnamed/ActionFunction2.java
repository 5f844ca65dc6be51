/*
 * Marker interface extending Kotlin's Function; it declares no methods.
 */
package unnamed;

import kotlin.Function;

public interface ActionFunction2 extends Function {
}
