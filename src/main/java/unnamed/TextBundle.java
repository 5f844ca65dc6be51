/*
 * Bus event carrying title, subtitle and hint text, each empty by default.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public class TextBundle implements BusEvent {
    public String title = "";
    public String subtitle = "";
    public String hint = "";
}
