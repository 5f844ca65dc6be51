/*
 * Throws IOException with the index appended to the message, e.g. "entry " and 3 give "entry 3".
 */
package unnamed;

import java.io.IOException;

public final class ThrowHelper5 {
   public static void throwWithIndex(String message, int index) throws IOException {
      StringBuilder b = new StringBuilder(message);
      b.append(index);
      throw new IOException(b.toString());
   }
}
