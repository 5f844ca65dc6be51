package unnamed;

/**
 * Wraps one string, possibly null, which getValue returns unchanged.
 */
public final class ValueHolder implements Copyable {
    public String value;

    public ValueHolder(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
