package screenshot;

/**
 * Retrofit service that NetManager.getScreenShotApi() builds; none of its endpoints is called in this version,
 * so it declares none.
 */
public interface ScreenShotApi {
}
