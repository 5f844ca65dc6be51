/*
 * Property description whose setter is a two-argument Kotlin function.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public interface PropertyAccessor extends Delegatable, PropertyInfo {
    PropertySetter getSetter();

    public interface PropertySetter extends BaseSourceContract, Function2 {
    }
}
