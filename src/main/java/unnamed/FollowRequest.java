package unnamed;

/**
 * Holds only the id it is given; FollowRepository passes its request code here.
 */
public final class FollowRequest extends DeviceRequestParams {
    private final String userId;

    public FollowRequest(String userId) {
        this.userId = userId;
    }
}
