package unnamed;

/**
 * Retrofit service that ApiServiceLocator.getPushApi() builds; none of its endpoints is called in this
 * version, so it declares none.
 */
public interface PushApi {
}
