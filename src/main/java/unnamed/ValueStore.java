/*
 * Holds one mutable map, which starts as an empty HashMap and is exposed as a public field.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ValueStore {
   public Map entries;

   public ValueStore() {
      this.entries = new HashMap<>();
   }
}
