/*
 * Bus event carrying one mutable text value, which starts out as an empty string.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public final class CancelSecretEvent implements BusEvent {
    public String text = "";

    public final String getText() {
        return this.text;
    }

    public final void setText(String str) {
        this.text = str;
    }
}
