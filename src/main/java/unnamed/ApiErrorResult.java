package unnamed;

public class ApiErrorResult implements CircleItemBinder {
    public String message = "";
    /**
     * Until assigned, message is empty and code is 401.
     */
    public int code = 401;
}
