package unnamed;

/**
 * Retrofit service that ApiServiceLocator.getMediaApi() builds; none of its endpoints is called in this
 * version, so it declares none.
 */
public interface MediaApi {
}
