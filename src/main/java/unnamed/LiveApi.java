package unnamed;

/**
 * Retrofit service that ApiServiceLocator.getLiveApi() builds; none of its endpoints is called in this
 * version, so it declares none.
 */
public interface LiveApi {
}
