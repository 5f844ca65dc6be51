/*
 * Holds one process-wide config in a lazily created singleton. getConfig returns null until
 * setConfig is called.
 */
package unnamed;

public class ConfigManager {
    public static volatile ConfigManager instance;
    public ManagedConfig config;

    public static ConfigManager getInstance() {
        // Double-checked locking: the volatile field makes other threads see a fully built
        // instance, and the second check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public ManagedConfig getConfig() {
        return this.config;
    }

    public void setConfig(ManagedConfig config) {
        this.config = config;
    }
}
