package unnamed;

/**
 * Asks an open profile page to load its profile data again.
 */
public class ProfileRefreshEvent {
}
