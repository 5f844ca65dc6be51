/*
 * Abstract base that only forwards its list to ListBackedBase's constructor.
 */
package unnamed;

import java.util.List;

public abstract class ListAdapterBase extends ListBackedBase
{
    public ListAdapterBase(final List list) {
        super(list);
    }
}
