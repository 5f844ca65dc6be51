/*
 * Detects device traits from android.os.Build: a case-insensitive match on manufacturer or brand,
 * and a layered Spreadtrum-chip check.
 */
package unnamed;

import kotlin.text.StringsKt;

import android.os.Build;

import java.util.Locale;

public final class DeviceUtil2 {
    public static final DeviceUtil2 INSTANCE = new DeviceUtil2();

    public final boolean equalsIgnoreCase(String a, String b) {
        return StringsKt.equals(a, b, true);
    }

    public final boolean isItelDevice() {
        return matchesManufacturerOrBrand("Itel");
    }

    public static final boolean isSpreadtrumChip() {
        // Checks in order: SOC_MANUFACTURER on API 31 and above (the field exists only from then),
        // a hardware name containing ums, or an Itel device whose hardware contains sp.
        return Build.VERSION.SDK_INT >= 31 && StringsKt.equals("Spreadtrum", Build.SOC_MANUFACTURER, true) ? true : Build.HARDWARE.toLowerCase(Locale.ROOT).contains("ums") ? true : INSTANCE.isItelDevice() && Build.HARDWARE.toLowerCase(Locale.ROOT).contains("sp");
    }

    public final boolean matchesManufacturerOrBrand(String target) {
        return !equalsIgnoreCase(Build.MANUFACTURER, target) && !equalsIgnoreCase(Build.BRAND, target) ? false : true;
    }

}
