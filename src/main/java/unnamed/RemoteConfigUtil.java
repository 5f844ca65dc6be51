/*
 * Keeps a static remote-config listener and a params check that always logs and fails.
 */
package unnamed;

public abstract class RemoteConfigUtil {
    public static RemoteConfigListener listener = null;
    /**
     * Ignores its message argument and always returns false.
     */
    public static boolean isRcParamsValid(com.xiaomi.push.jm message) {
        ErrorLogger.log("rc params is null, not cpra");
        return false;
    }
    public static void setListener(RemoteConfigListener rcListener) {
        listener = rcListener;
    }
    public interface RemoteConfigListener {
    }
}
