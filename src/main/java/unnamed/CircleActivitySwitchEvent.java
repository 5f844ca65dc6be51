package unnamed;

/**
 * Posted on RxBus after a circle activity entry was switched on or off; value is the circle id.
 */
public final class CircleActivitySwitchEvent {
    private final String value;

    public CircleActivitySwitchEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
