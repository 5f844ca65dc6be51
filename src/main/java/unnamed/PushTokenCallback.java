package unnamed;

/**
 * Receives the push token of a vendor push service, or the error code when none was issued.
 */
public interface PushTokenCallback {
    void onTokenResult(String token, int errorCode);
}
