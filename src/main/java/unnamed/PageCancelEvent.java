/*
 * Bus event carrying a single text value.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public final class PageCancelEvent implements BusEvent {
    public PageCancelEvent(String text) {
        // Throws NullPointerException when text is null.
        text.getClass();
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }

    public String text;
}
