package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the vendor push SDK (outside SDK, not in this tree): the vendor push service is not
 * on this device, so the SDK stays off, has no service package and answers every registration with
 * a failure.
 */
public final class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    private boolean enabled;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /** The package of the vendor push service; "" as there is none. */
    public String getToken(Context context) {
        return "";
    }

    public void setEnabled(Context context, boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled(Context context) {
        return enabled;
    }

    public void sendRequestWithBody(Context context, String requestMethod, String requestURI, JSONObject requestBody,
            InitCallback callback) {
        if (callback != null) {
            callback.onFailed(-1, "vendor push service unavailable");
        }
    }
}
