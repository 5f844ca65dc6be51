/*
 * Keeps a retry count (default 0) and a timeout in seconds (default 30) in static fields, so the
 * getters and setters of every instance share the same values.
 */
package unnamed;

public final class NetworkConfig {
    public static final NetworkConfig instance = new NetworkConfig();
    public static int retryCount = 0;
    public static int timeoutSeconds = 30;

    public final int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final void setTimeoutSeconds(int seconds) {
        timeoutSeconds = seconds;
    }

    public final void setRetryCount(int count) {
        retryCount = count;
    }
}
