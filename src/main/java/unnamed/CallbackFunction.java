/*
 * Marker interface that narrows kotlin.Function and declares no methods of its own.
 */
package unnamed;

import kotlin.Function;

public interface CallbackFunction extends Function {
}
