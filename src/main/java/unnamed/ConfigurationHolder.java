/*
 * Carries an Android Configuration as a BusEvent, holding the configuration in a public mutable
 * field.
 */
package unnamed;

import android.content.res.Configuration;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public final class ConfigurationHolder implements BusEvent {
    public Configuration configuration;

    public ConfigurationHolder(Configuration configuration) {
        this.configuration = configuration;
    }
}
