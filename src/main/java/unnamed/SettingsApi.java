package unnamed;

/**
 * Retrofit service that ApiServiceLocator.getSettingsApi() builds; none of its endpoints is called in this
 * version, so it declares none.
 */
public interface SettingsApi {
}
