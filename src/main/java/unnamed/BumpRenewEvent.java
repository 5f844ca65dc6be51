package unnamed;

/** Posted on LiveDataBus when the renew button of a bump (顶) user row is tapped; carries that user's id and name. */
public final class BumpRenewEvent {
    private final String userId;
    private final String userName;

    public BumpRenewEvent(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String userId() {
        return userId;
    }

    public String userName() {
        return userName;
    }
}
