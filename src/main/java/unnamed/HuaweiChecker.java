package unnamed;

import android.os.Build;

public abstract class HuaweiChecker {
    /**
     * True on Huawei and Honor devices, judged by the manufacturer or brand name.
     */
    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER)
                || "huawei".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.BRAND);
    }
}
