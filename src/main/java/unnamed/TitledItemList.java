/*
 * Bus event carrying a title and an untyped item list; both fields are public and assignable, so
 * the getters return whatever was stored last.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class TitledItemList implements BusEvent {
    public TitledItemList(String title, List items) {
        this.title = title;
        this.items = items;
    }

    public String title;

    public List items;

    @NotNull
    public final String getTitle() {
        return title;
    }

    @NotNull
    public final List getItems() {
        return items;
    }
}
