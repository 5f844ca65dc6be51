/*
 * Declares no members; it only marks implementers as Kotlin Function types.
 */
package unnamed;

import kotlin.Function;

public interface ResultAction extends Function {
}
