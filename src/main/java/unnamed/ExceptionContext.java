/*
 * A coroutine context that carries a Throwable next to another context and forwards each of its
 * four context operations to that context, so lookups and folds behave exactly as on the wrapped
 * context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ExceptionContext implements CoroutineContext {
   public final Throwable exception;

   public final CoroutineContext context;

   public ExceptionContext(Throwable exception, CoroutineContext context) {
      this.exception = exception;
      this.context = context;
   }

   @Override
   public Object fold(Object initial, Function2 operation) {
      return this.context.fold(initial, operation);
   }

   @Override
   public CoroutineContext.Element get(CoroutineContext.Key key) {
      return this.context.get(key);
   }

   /**
    * Like plus, this returns the wrapped context's result rather than a new wrapper, so the
    * exception is not carried into it.
    */
   @Override
   public CoroutineContext minusKey(CoroutineContext.Key key) {
      return this.context.minusKey(key);
   }

   @Override
   public CoroutineContext plus(CoroutineContext other) {
      return this.context.plus(other);
   }
}
