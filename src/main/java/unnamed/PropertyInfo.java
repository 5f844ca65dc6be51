/*
 * Declares const and lateinit queries for a property, plus a nested Accessor type.
 */
package unnamed;

public interface PropertyInfo extends Annotatable {
    boolean isConst();

    boolean isLateinit();

    interface Accessor extends KFunctionInfo {
    }
}
