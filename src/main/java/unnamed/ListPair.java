/*
 * Groups a header with entry and tag lists, both wrapped read-only, so callers cannot modify them
 * through this object.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class ListPair {
  public final ByteOrderConfig header;

  public final List entries;

  public final List tags;

  public ListPair(ByteOrderConfig header, List entries, List tags) {
    this.header = header;
    this.entries = Collections.unmodifiableList(entries);
    this.tags = Collections.unmodifiableList(tags);
  }

}
