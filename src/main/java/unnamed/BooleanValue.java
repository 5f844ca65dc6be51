/*
 * Holds one immutable boolean as an IndexedEntry, with shared TRUE and FALSE instances to reuse
 * instead of new ones.
 */
package unnamed;

public final class BooleanValue implements IndexedEntry {
    public final boolean value;

    public static final BooleanValue TRUE = new BooleanValue(true);

    public static final BooleanValue FALSE = new BooleanValue(false);

    public BooleanValue(boolean value) {
        this.value = value;
    }
}
