package unnamed;

/**
 * Adds a user to, or removes one from, the caller's card wall: operation "1" adds, "2" removes.
 */
public class WallOperationRequest extends DeviceRequestParams {
    public String wall_id = "";
    public String wall_user_id = "";
    public String operation = "";

    public void setWall_id(String wall_id) {
        this.wall_id = wall_id;
    }

    public void setWall_user_id(String wall_user_id) {
        this.wall_user_id = wall_user_id;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
