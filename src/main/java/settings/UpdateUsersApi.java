package settings;

/**
 * Retrofit service that NetManager.getUpdateUserApi() builds; none of its endpoints is called in this version,
 * so it declares none.
 */
public interface UpdateUsersApi {
}
