/*
 * Bus event carrying an error message, empty by default, and a code that defaults to 401.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public class ApiErrorResult implements BusEvent {
    public String message = "";
    public int code = 401;
}
