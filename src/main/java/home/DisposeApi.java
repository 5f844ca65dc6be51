package home;

/**
 * Retrofit service that NetManager.getDisposeApi() builds; none of its endpoints is called in this version,
 * so it declares none.
 */
public interface DisposeApi {
}
