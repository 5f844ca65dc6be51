package unnamed;

/**
 * Retrofit service that ApiServiceLocator.getReadApi() builds; none of its endpoints is called in this
 * version, so it declares none.
 */
public interface ReadApi {
}
