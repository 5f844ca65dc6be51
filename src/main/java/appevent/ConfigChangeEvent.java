package appevent;

import android.content.res.Configuration;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Posted by the main screen after the device configuration (size, orientation, dark mode) changed.
 */
public class ConfigChangeEvent implements BusEvent {
    public final Configuration configuration;

    public ConfigChangeEvent(Configuration configuration) {
        this.configuration = configuration;
    }
}
