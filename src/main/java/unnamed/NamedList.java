/*
 * Bus event carrying a name and a list of elements. The constructor rejects null for either with
 * NullPointerException, and both fields stay public and mutable afterwards.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

import java.util.List;

public final class NamedList implements BusEvent {
    public String name;
    /**
     * The actual elements of the list.
     */
    public List items;

    public NamedList(String name, List items) {
        name.getClass();
        items.getClass();
        this.name = name;
        this.items = items;
    }

    public final String getName() {
        return this.name;
    }

    public final List getItems() {
        return this.items;
    }
}
