package unnamed;

/**
 * The soft keyboard of the current page was opened or closed. Sent on LiveDataBus.
 */
public class KeyboardEvent {
    public final boolean opened;

    public KeyboardEvent(boolean opened) {
        this.opened = opened;
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isClosed() {
        return !opened;
    }
}
