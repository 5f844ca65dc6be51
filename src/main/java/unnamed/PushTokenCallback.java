package unnamed;

/**
 * Receives the push token of a vendor push service, or the error code when none was issued, and the
 * messages that service passes through (channel = RomState.sPushChannel).
 */
public interface PushTokenCallback {
    void onTokenResult(String token, int errorCode);

    void onMessage(int channel, Object extra, String message);
}
