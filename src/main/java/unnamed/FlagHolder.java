/*
 * Holds one mutable enabled flag, set in the constructor and read through getEnabled.
 */
package unnamed;

public final class FlagHolder implements FeedDataSource {
    public boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }
}
