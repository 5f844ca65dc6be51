/*
 * Tells whether the device runs one vendor's Android system. A matching manufacturer name answers
 * yes at once; otherwise any one of three system properties being set does. An IOException while
 * reading them counts as no.
 */
package unnamed;

import android.os.Build;

import java.io.IOException;

public abstract class MiuiDetector {
    public static boolean isMiui() {
        try {
            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                return true;
            }
            SystemPropertyReader reader = SystemPropertyReader.getInstance();
            return reader.getProperty("ro.miui.ui.version.code", null) != null
                    || reader.getProperty("ro.miui.ui.version.name", null) != null
                    || reader.getProperty("ro.miui.internal.storage", null) != null;
        } catch (IOException iOException) {
            return false;
        }
    }
}
