/*
 * A single-method function that maps one untyped node value to a result.
 */
package unnamed;

import kotlin.Function;

public interface Transform extends Function {
    Object invoke(Object nodeInfo);
}
