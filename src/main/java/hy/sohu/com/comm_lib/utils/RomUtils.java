/*
 * Finds out once which vendor ROM the device runs and its version. It checks vendor system
 * properties in a fixed order, then the build display string, then the manufacturer name. The
 * result lives in two static fields that detect fills together. getRomVersion and every is-check
 * go through getRom, so the first query does the checking and later ones reuse the result.
 */
package hy.sohu.com.comm_lib.utils;

import android.os.Build;
import android.text.TextUtils;

import unnamed.DeviceInfo4;

/**
 * Tells which vendor ROM the device runs, from the vendor's system properties or the
 * manufacturer name.
 */
public class RomUtils {
    public enum ROM { MIUI, EMUI, Flyme, ColorOS, EUI, SmartisanOS, Sony, LG, SamSung, Other }

    /**
     * Null until detect runs; after that it is never null, and romVersion is set in the same call.
     */
    private static ROM rom;
    private static String romVersion = "";

    public static ROM getRom() {
        if (rom == null) {
            detect();
        }
        return rom;
    }

    /** The vendor's own version string of the ROM (e.g. "V9" for MIUI), or "" when unknown. */
    public static String getRomVersion() {
        // Called only for its side effect: it runs detection if needed, so romVersion is filled.
        getRom();
        return romVersion;
    }

    private static void detect() {
        String value;
        // Each test assigns value as it checks it, so the property that matched becomes the
        // version. The order decides the result on a device that sets more than one of these
        // properties.
        if (!TextUtils.isEmpty(value = DeviceInfo4.getSystemProperty("ro.miui.ui.version.name", ""))) {
            rom = ROM.MIUI;
        } else if (!TextUtils.isEmpty(value = DeviceInfo4.getSystemProperty("ro.build.version.emui", ""))) {
            rom = ROM.EMUI;
            // Keeps what follows the first underscore: "EmotionUI_8.0.0" gives "8.0.0". Without an
            // underscore the whole value is kept.
            int i = value.indexOf('_');
            value = i >= 0 ? value.substring(i + 1) : value;
        } else if (!TextUtils.isEmpty(value = DeviceInfo4.getSystemProperty("ro.build.version.opporom", ""))) {
            rom = ROM.ColorOS;
        } else if (!TextUtils.isEmpty(value = DeviceInfo4.getSystemProperty("ro.letv.release.version", ""))) {
            rom = ROM.EUI;
        } else if (!TextUtils.isEmpty(value = DeviceInfo4.getSystemProperty("ro.smartisan.version", ""))) {
            rom = ROM.SmartisanOS;
        } else if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            rom = ROM.Flyme;
            value = Build.DISPLAY;
        } else {
            String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
            // Falls back to matching substrings of the lower-cased manufacturer; these ROMs get an
            // empty version.
            rom = maker.contains("sony") ? ROM.Sony : maker.contains("lg") ? ROM.LG
                    : maker.contains("samsung") ? ROM.SamSung : ROM.Other;
            value = "";
        }
        romVersion = value;
    }

    public static boolean isMiui() {
        return getRom() == ROM.MIUI;
    }

    public static boolean isEmui() {
        return getRom() == ROM.EMUI;
    }

    public static boolean isFlyme() {
        return getRom() == ROM.Flyme;
    }

    public static boolean isColorOs() {
        return getRom() == ROM.ColorOS;
    }
}
