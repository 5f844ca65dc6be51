package unnamed;

import android.content.res.Configuration;

public final class ConfigurationHolder implements ValueHolder {
    /**
     * Public and mutable. It holds the same Configuration reference that was passed in.
     */
    public Configuration configuration;

    public ConfigurationHolder(Configuration configuration) {
        this.configuration = configuration;
    }
}
