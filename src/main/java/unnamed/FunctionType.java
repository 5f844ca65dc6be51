package unnamed;

import kotlin.Function;

/**
 * <p>
 * Dummy interface that represents a Function type in Kotlin code
 * </p>
 */
public interface FunctionType extends Function {

}
