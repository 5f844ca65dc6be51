/*
 * A KeyedHandler whose get and set read and write getEntries() by key, after its constructor
 * copies in every entry of a source KeyedHandler with putAll.
 */
package unnamed;

public final class OptionsMap extends KeyedHandler {
    public OptionsMap(KeyedHandler from) {
        super();
        getEntries().putAll(from.getEntries());
    }

    @Override
    public Object get(KeyedHandler.Request2 key) {
        // An absent key yields null from the map lookup.
        return getEntries().get(key);
    }

    public final void set(KeyedHandler.Request2 key, Object value) {
        getEntries().put(key, value);
    }

    public OptionsMap() {
        // Mask 1 has bit 0 set, so the source is KeyedHandler.Empty.INSTANCE and the null argument
        // is never read.
        this(null, 1, null);
    }

    // Bit 0 of mask selects the empty default instead of the given source
    public OptionsMap(KeyedHandler from, int mask, DefaultsMarker marker) {
        this((mask & 1) != 0 ? KeyedHandler.Empty.INSTANCE : from);
    }
}
