package unnamed;

import java.util.Collections;
import java.util.List;

public abstract  class EmptyListSource implements ListProvider {
   /**
    * Returns the shared immutable empty list, so callers cannot add to it.
    */
   public static List getEmptyList() {
      List emptyList = Collections.EMPTY_LIST;
      return emptyList;
   }

    /** Type converters this DAO needs instances of; Converters is called statically, so none. */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
