package unnamed;

/**
 * Result of the app-server logout that {@link LogoutHelper} sends: on success the caller goes on
 * with the passport logout, on failure it reports the error.
 */
public interface LogoutCallback {
    void doLogout();

    void onLogoutError();
}
