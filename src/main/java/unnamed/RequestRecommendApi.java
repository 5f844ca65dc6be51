package unnamed;

/**
 * Retrofit service of the request-recommendation pages (friends asking to be recommended). NetManager builds it on demand; the pages reach their data through the
 * timeline and feed services, so no endpoint is declared here.
 */
public interface RequestRecommendApi {
}
