/*
 * A RequestHandler that can be fused with a coroutine context, a capacity and an overflow policy
 * into a new RequestHandler; DefaultImpls fills in arguments the caller left out.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.channels.BufferOverflow;

public interface FusibleChannel extends RequestHandler {
   RequestHandler fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);

   abstract class DefaultImpls {
      /**
       * Each set bit of mask swaps one argument for its default: 1 gives the empty context, 2
       * gives capacity -3 and 4 gives SUSPEND. Example: mask 6 keeps the context and defaults the
       * other two. A non-null handler is rejected through UnsupportedCalls.reject, and null is
       * returned.
       */
      public static RequestHandler fuse$default(FusibleChannel channel, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow, int mask, Object handler) {
         if (handler == null) {
            if ((mask & 1) != 0) {
               context = EmptyCoroutineContext.INSTANCE;
            }

            if ((mask & 2) != 0) {
               capacity = -3;
            }

            if ((mask & 4) != 0) {
               onBufferOverflow = BufferOverflow.SUSPEND;
            }

            return channel.fuse(context, capacity, onBufferOverflow);
         } else {
            UnsupportedCalls.reject("Super calls with default arguments not supported in this target, function: fuse");
            return null;
         }
      }
   }
}
