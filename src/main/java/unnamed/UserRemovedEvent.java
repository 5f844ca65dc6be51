package unnamed;

/**
 * A user was removed: from a group by its owner (kicked tells whether the server agreed), or
 * from the fans list. Posted on the LiveData bus for group pages and on RxBus for the relation
 * lists.
 */
public class UserRemovedEvent {
    public final String userId;
    public final boolean kicked;

    public UserRemovedEvent(String userId) {
        this(userId, true);
    }

    public UserRemovedEvent(String userId, boolean kicked) {
        this.userId = userId;
        this.kicked = kicked;
    }

    public String getUserId() {
        return userId;
    }

    public boolean getKicked() {
        return kicked;
    }

    /** The removed user is the one logged in. */
    public boolean isCurrentUser() {
        return userId != null && userId.equals(UserManager2.getInstance().getUserIdOrAlternative());
    }
}
