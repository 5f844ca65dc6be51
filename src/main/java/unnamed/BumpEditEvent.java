package unnamed;

/** Posted on LiveDataBus when the edit button of a bump (顶) user row is tapped; carries that user's id. */
public final class BumpEditEvent {
    private final String userId;

    public BumpEditEvent(String userId) {
        this.userId = userId;
    }

    public String userId() {
        return userId;
    }
}
