/*
 * Three retry delays in milliseconds, doubling from 2000, and a status getter that returns
 * EnvironmentConfig's environment value.
 */
package unnamed;

public abstract class RetryConfig {

    public static final int[] RETRY_DELAYS = {2000, 4000, 8000}; // 2s, 4s, 8s

    public static int getNetworkStatus() {
        return EnvironmentConfig.getEnvironment();
    }
}
