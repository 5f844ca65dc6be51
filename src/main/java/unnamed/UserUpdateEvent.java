package unnamed;

/**
 * A user's profile (name, avatar) changed; screens holding a copy of that user refresh it.
 */
public class UserUpdateEvent {
    public String userId;
    public String userName;
    public String avatar;

    public UserUpdateEvent(String userId, String userName, String avatar) {
        this.userId = userId;
        this.userName = userName;
        this.avatar = avatar;
    }
}
