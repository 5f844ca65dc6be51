/*
 * Bus event carrying a name and a list; the constructor calls getClass() on both, so a null
 * argument throws NullPointerException.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

import java.util.List;

public final class NameAndItems implements BusEvent {
    public String name;
    public List items;

    public NameAndItems(String str, List list) {
        str.getClass();
        list.getClass();
        this.name = str;
        this.items = list;
    }

    public final String getName() {
        return name;
    }
    public final List getItems() {
        return items;
    }
}
