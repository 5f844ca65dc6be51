/*
 * Bus event carrying a width and a height, both set by the constructor.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public class Size3 implements BusEvent {
    public int width = 0;
    public int height = 0;

    public Size3(int w, int h) {
        this.width = w;
        this.height = h;
    }
}
