// Stand-in for the vendor toolbox's DeviceUtils (com.android.sohu.sdk, not in the tree and not served): device facts.
package com.android.sohu.sdk.common.toolbox;

import android.os.Build;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }
}
