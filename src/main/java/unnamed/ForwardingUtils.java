/*
 * Passes its three arguments unchanged to ForwardingUtilsImpl.forward and returns nothing.
 */
package unnamed;

import java.util.HashMap;

public abstract class ForwardingUtils {
   public static final void forward(HashMap map, boolean flag, Transform transform) {
      ForwardingUtilsImpl.forward(map, flag, transform);
   }
}
