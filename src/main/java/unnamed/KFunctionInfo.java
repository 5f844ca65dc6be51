/*
 * Exposes modifier flags of a Kotlin function, along with its annotations and the Function marker.
 */
package unnamed;

import kotlin.Function;

public interface KFunctionInfo extends Annotatable, Function {
   boolean isInline();

   boolean isExternal();

   boolean isOperator();

   boolean isInfix();

   @Override
   boolean isSuspend();
}
