package unnamed;

/**
 * Posted on RxBus after a circle activity entry was switched on or off; value is the circle id.
 */
public final class TextValue5 {
    private final String value;

    public TextValue5(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
