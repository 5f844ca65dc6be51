package unnamed;

/**
 * Retrofit service that ApiServiceLocator.getRecommendApi() builds; none of its endpoints is called
 * in this version (the circle's recommended tags come from TagApi), so it declares none.
 */
public interface RecommendApi {
}
