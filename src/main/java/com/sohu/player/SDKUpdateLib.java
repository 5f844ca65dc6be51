/*
 * Holds process-wide static settings that name and locate native libraries, plus a CPU platform
 * flag; SohuDecRes reads the dec* values to build the decode library name and choose how to load
 * it. Every string field starts as "" and each setter stores "" in place of null, so the getters
 * never return null.
 */
package com.sohu.player;

public class SDKUpdateLib {

    /**
     * decPrefix and decSuffix wrap the base name "DecRes" in SohuDecRes.loadLib; a non-empty
     * decSOPath makes it load from that directory instead of the system library path.
     */
    private static String decPrefix = "";
    private static String decSOPath = "";
    private static String decSuffix = "";
    /**
     * These lib* values are only stored and returned here.
     */
    private static String libPath = "";
    private static String libPrefix = "";
    private static String libSuffix = "";
    /**
     * Both flags start false and change only in setPlatform, which never sets both true.
     */
    private static boolean mips;
    private static boolean x86;

    public static String getDecPrefix() {
        return decPrefix;
    }

    public static String getDecSOPath() {
        return decSOPath;
    }

    public static String getDecSuffix() {
        return decSuffix;
    }

    public static String getLibPath() {
        return libPath;
    }

    public static String getLibPrefix() {
        return libPrefix;
    }

    public static String getLibSuffix() {
        return libSuffix;
    }

    public static boolean isMips() {
        return mips;
    }

    public static boolean isX86() {
        return x86;
    }

    /**
     * Storing "" instead of null keeps the later name concatenation from inserting the text
     * "null".
     */
    public static void setDecPrefix(String decPrefix) {
        if (decPrefix == null) {
            SDKUpdateLib.decPrefix = "";
        } else {
            SDKUpdateLib.decPrefix = decPrefix;
        }
    }

    public static void setDecSOPath(String decSOPath) {
        if (decSOPath == null) {
            SDKUpdateLib.decSOPath = "";
        } else {
            SDKUpdateLib.decSOPath = decSOPath;
        }
    }

    public static void setDecSuffix(String decSuffix) {
        if (decSuffix == null) {
            SDKUpdateLib.decSuffix = "";
        } else {
            SDKUpdateLib.decSuffix = decSuffix;
        }
    }

    public static void setLibPath(String libPath) {
        if (libPath == null) {
            SDKUpdateLib.libPath = "";
        } else {
            SDKUpdateLib.libPath = libPath;
        }
    }

    public static void setLibPrefix(String libPrefix) {
        if (libPrefix == null) {
            SDKUpdateLib.libPrefix = "";
        } else {
            SDKUpdateLib.libPrefix = libPrefix;
        }
    }

    public static void setLibSuffix(String libSuffix) {
        if (libSuffix == null) {
            SDKUpdateLib.libSuffix = "";
        } else {
            SDKUpdateLib.libSuffix = libSuffix;
        }
    }

    /**
     * Matching ignores case, so "X86" counts. Any other value, including null, leaves both flags
     * as they were rather than clearing them.
     */
    public static void setPlatform(String platform) {
        if ("x86".equalsIgnoreCase(platform)) {
            x86 = true;
            mips = false;
        } else if ("mips".equalsIgnoreCase(platform)) {
            x86 = false;
            mips = true;
        }
    }
}
