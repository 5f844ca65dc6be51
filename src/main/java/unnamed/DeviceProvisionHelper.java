/*
 * Lazily reads and caches the global device-provisioned setting and exposes that setting's content
 * URI for observing changes. It also tests the default environment string for three substrings.
 * getInstance creates one shared instance on its first call, and the instance keeps only the
 * application context.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

public class DeviceProvisionHelper {
    public static DeviceProvisionHelper instance;
    public int provisionedValue = 0;
    public Context appContext;

    public DeviceProvisionHelper(Context context) {
        appContext = context.getApplicationContext();
    }

    public static DeviceProvisionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceProvisionHelper(context);
        }
        return instance;
    }

    /**
     * A stored 0 is never treated as cached, so while the setting reads 0 or the read throws, each
     * call queries Settings again. Once a nonzero value is read, the field is returned without
     * rereading.
     */
    public int getDeviceProvisioned() {
        if (provisionedValue != 0) {
            return provisionedValue;
        }
        try {
            provisionedValue = Settings.Global.getInt(appContext.getContentResolver(),
                    Settings.Global.DEVICE_PROVISIONED, 0);
        } catch (Exception ignore) {
        }
        return provisionedValue;
    }

    public Uri getProvisionedUri() {
        return Settings.Global.getUriFor(Settings.Global.DEVICE_PROVISIONED);
    }

    /**
     * True when EnvironmentConfig.defaultEnvironment contains any of the three listed substrings.
     * The comparison is case-sensitive.
     */
    public boolean isXiaomiDevice() {
        String defaultEnvironment = EnvironmentConfig.defaultEnvironment;
        if(defaultEnvironment.contains("xmsf") ||
                defaultEnvironment.contains("xiaomi") ||
                defaultEnvironment.contains("miui"))
                return true;
        return false;
    }
}
