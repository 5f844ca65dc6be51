package unnamed;

/**
 * Page load events of a BrowserView, handed to the screen that shows the page.
 */
public interface WebCallback {
    void onPageStarted();

    void onPageFinished(String url, int progress, long time);

    boolean shouldOverrideUrlLoading(String url);

    void onLoadResource(String url);

    void onHttpError(int statusCode);

    /** The main page itself failed to load (no response at all). */
    void onMainFrameError();
}
