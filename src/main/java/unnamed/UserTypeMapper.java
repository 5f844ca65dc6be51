package unnamed;

/**
 * Turns the server's new-user flag of a login (guide114.newUser) into the user type that login
 * statistics report: "new" for a user who registered with this login, "old" otherwise.
 */
public final class UserTypeMapper {
    public static final String TYPE_NEW = "new";
    public static final String TYPE_OLD = "old";

    private static final UserTypeMapper INSTANCE = new UserTypeMapper();

    public static UserTypeMapper getInstance() {
        return INSTANCE;
    }

    public String mapNewUserFlag(int newUserFlag) {
        return newUserFlag == 1 ? TYPE_NEW : TYPE_OLD;
    }
}
