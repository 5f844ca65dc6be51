/*
 * Bus event that carries one mutable text string.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public class TextValue4 implements BusEvent {

    public String text;

    public TextValue4(String text) {
        this.text = text;
    }
}
