/*
 * Runs a callback when a future completes: addCallbackSafely wraps the callback in a
 * CallbackRunner and passes it to the future's execute with the given executor. The runner first
 * takes a quick failure from InternalFutureMarker futures, then reads the value through
 * getFutureValue. It calls exactly one of onFailure or onSuccess.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public abstract class FutureCallbacks extends FutureBase {

   public static void addCallbackSafely(final ExecutableFuture future, final FutureCallback callback, Executor executor) {
      Preconditions.checkNotNull(callback);
      future.execute(new CallbackRunner(future, callback), executor);
   }

   public static Object getFutureValue(Future future) throws ExecutionException {
      boolean done;
      if (future.isDone()) {
         done = true;
      } else {
         done = false;
      }

      // Requires a finished future, so the uninterruptible read below does not wait.
      Preconditions.checkState(done, "Future was expected to be done: %s", future);
      return FutureUtils.getUninterruptibly(future);
   }

   public static final class CallbackRunner implements Runnable {
      public final Future future;
      public final FutureCallback callback;

      public CallbackRunner(Future future, FutureCallback callback) {
         this.future = future;
         this.callback = callback;
      }

      @Override
      public void run() {
         Future future = this.future;
         if (future instanceof InternalFutureMarker) {
            Throwable failure = FailureExtractor.tryGetFailure((InternalFutureMarker)future);
            if (failure != null) {
               this.callback.onFailure(failure);
               return;
            }
         }

         Object value;
         try {
            value = FutureCallbacks.getFutureValue(this.future);
         } catch (ExecutionException e) {
            this.callback.onFailure(e.getCause());
            return;
         } catch (Throwable e) {
            this.callback.onFailure(e);
            return;
         }

         this.callback.onSuccess(value);
      }

      @Override
      public String toString() {
         // The text names only the callback.
         return ObjectHelpers.toStringHelper(this).addRawValue(this.callback).toString();
      }
   }
}
