/*
 * Builds a message channel from a capacity, an overflow policy and an undelivered-element handler,
 * choosing BufferedChannel or kotlinx.coroutines.channels.b from special capacity values.
 */
package unnamed;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.BufferedChannel;

public abstract class ChannelFactory {
   public static final MessageChannel createChannel(int capacity, BufferOverflow onBufferOverflow, Transform onUndeliveredElement) {
      // Under SUSPEND, -2 takes MessageChannel.Factory.defaultCapacity(); any other policy gets b
      // with capacity 1.
      if (capacity != -2) {
         if (capacity != -1) {
            if (capacity != 0) {
               // Integer.MAX_VALUE ignores onBufferOverflow entirely; any other capacity passes
               // through, e.g. 5 with DROP_LATEST gives b(5, DROP_LATEST, handler).
               if (capacity != Integer.MAX_VALUE) {
                  return (MessageChannel)(onBufferOverflow == BufferOverflow.SUSPEND ? new BufferedChannel(capacity, onUndeliveredElement) : new kotlinx.coroutines.channels.b(capacity, onBufferOverflow, onUndeliveredElement));
               } else {
                  return new BufferedChannel(Integer.MAX_VALUE, onUndeliveredElement);
               }
            } else {
               // Capacity 0 stays 0 only under SUSPEND; with another policy the channel is built
               // with capacity 1.
               return (MessageChannel)(onBufferOverflow == BufferOverflow.SUSPEND ? new BufferedChannel(0, onUndeliveredElement) : new kotlinx.coroutines.channels.b(1, onBufferOverflow, onUndeliveredElement));
            }
         } else if (onBufferOverflow == BufferOverflow.SUSPEND) {
            int conflatedCapacity = 1;
            BufferOverflow conflatedOverflow = BufferOverflow.DROP_OLDEST;
            return new kotlinx.coroutines.channels.b(conflatedCapacity, conflatedOverflow, onUndeliveredElement);
         } else {
            ErrorReporter2.report("CONFLATED capacity cannot be used with non-default onBufferOverflow");
            return null;
         }
      } else {
         return (MessageChannel)(onBufferOverflow == BufferOverflow.SUSPEND ? new BufferedChannel(MessageChannel.Factory.defaultCapacity(), onUndeliveredElement) : new kotlinx.coroutines.channels.b(1, onBufferOverflow, onUndeliveredElement));
      }
   }

   /**
    * Each set bit in mask resets one argument: 1 forces capacity 0, 2 forces SUSPEND, 4 drops the
    * handler. With mask 3 and capacity 8 the call becomes createChannel(0, SUSPEND, handler),
    * which builds BufferedChannel(0, handler).
    */
   public static MessageChannel createChannelDefault(int capacity, BufferOverflow onBufferOverflow, Transform onUndeliveredElement, int mask, Object marker) {
      int resolvedCapacity = capacity;
      if ((mask & 1) != 0) {
         resolvedCapacity = 0;
      }

      BufferOverflow resolvedOverflow = onBufferOverflow;
      if ((mask & 2) != 0) {
         resolvedOverflow = BufferOverflow.SUSPEND;
      }

      Transform resolvedTransform = onUndeliveredElement;
      if ((mask & 4) != 0) {
         resolvedTransform = null;
      }

      return createChannel(resolvedCapacity, resolvedOverflow, resolvedTransform);
   }
}
