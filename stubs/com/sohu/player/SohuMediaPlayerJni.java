// Stand-in for the native player library's process settings (the native player can't load here): it takes them and does nothing.
package com.sohu.player;

/**
 * Process settings of the native player library.
 */
public class SohuMediaPlayerJni {

    public static void setPackageName(String packageName) {
    }

    public static void setNativeLibraryDir(String dir) {
    }
}
