package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Posted when the page started under the launch id text closes without handing back data.
 */
public class LauncherCancelEvent implements BusEvent {
    public final String text;

    public LauncherCancelEvent(String value) {
        this.text = value;
    }
}
