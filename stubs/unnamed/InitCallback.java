package unnamed;

/** Stand-in for the vendor push SDK's registration callback (outside SDK, not in this tree). */
public interface InitCallback {
    void onStart(int status);

    void onProgress(int status, int ease);

    void onStateChanged(int status, int ease);

    void onFailed(int status, String reason);

    /** status 0 means registered; value is then the push registration id. */
    void onResult(int status, String value);

    void onError(int status, String error);
}
