package campus;

/**
 * Retrofit service that NetManager.getCampusApi() builds; none of its endpoints is called in this version,
 * so it declares none.
 */
public interface CampusApi {
}
