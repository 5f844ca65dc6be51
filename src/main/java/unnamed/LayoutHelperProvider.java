/*
 * Abstract contract for supplying ItemLayoutHelper objects by position and for getting or
 * replacing the backing item list.
 */
package unnamed;

import hy.sohu.com.vlayout.ItemLayoutHelper;

import java.util.List;

public abstract class LayoutHelperProvider
{
    public abstract ItemLayoutHelper getHelperAt(final int position);

    public abstract List getHelpers();

    public abstract List getItems();

    public abstract void setItems(final List items);
}
