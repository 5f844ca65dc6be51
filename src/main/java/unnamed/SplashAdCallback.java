package unnamed;

/**
 * Events of one splash ad request, delivered by HyAdManager. The string is the ad's click url.
 */
public interface SplashAdCallback {

    void onAdLoaded();

    void onAdFail();

    void onAdDismissed();

    void onAdSkip(String adType);

    void onAdClick(String adType);

    void onAdExposure(String adType);
}
