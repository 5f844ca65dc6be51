package com.sohu.player;

/**
 * Process settings of the native player library; called only once it has loaded.
 */
public class SohuMediaPlayerJni {

    public static native void setPackageName(String packageName);

    public static native void setNativeLibraryDir(String dir);
}
