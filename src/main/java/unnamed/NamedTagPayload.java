/*
 * An RxBus event carrying a name and two lists, set once by the constructor and kept in public
 * fields.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.rxbus.RxEvent;

import java.util.List;

public final class NamedTagPayload implements RxEvent {
    public String name;
    public List<?> items;
    public List<?> tags;


    public NamedTagPayload(String str, List<?> list, List<?> list2) {
        name = str;
        items = list;
        tags = list2;
    }

    public final String getName(){ return name;
    }

}
