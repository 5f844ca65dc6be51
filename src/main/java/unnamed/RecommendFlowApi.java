package unnamed;

/**
 * Retrofit service of the recommended feed flow pages. NetManager builds it on demand; the pages reach their data through the
 * timeline and feed services, so no endpoint is declared here.
 */
public interface RecommendFlowApi {
}
