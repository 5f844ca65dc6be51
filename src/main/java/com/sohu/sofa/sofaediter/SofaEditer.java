package com.sohu.sofa.sofaediter;

public class SofaEditer {

    public static String getVersion(){
        return SvEditAres.getVersionId();
    }

    private static final SofaLibLoader sLocalLibLoader = new SofaLibLoader() {
        @Override
        public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
            System.loadLibrary(libName);
        }
    };

    private volatile static boolean mIsLibLoaded = false;

    private static void loadLibrariesOnce(SofaLibLoader libLoader) {
        synchronized (SofaEditer.class) {
            if (!mIsLibLoaded) {
                SofaLibLoader realLibLoader = (libLoader == null ? sLocalLibLoader : libLoader);

                realLibLoader.loadLibrary("sofaediter");

                // The flag is set only after loadLibrary returns. If loading throws, the flag
                // stays false and the next call tries again.
                mIsLibLoaded = true;
            }
        }
    }

    public static boolean globalInitialize() {
        return globalInitialize(sLocalLibLoader);
    }

    public static boolean globalInitialize(SofaLibLoader libLoader) {
        // The unlocked read of the volatile flag skips the lock after the first load.
        // loadLibrariesOnce checks again under the class lock, so "sofaediter" is loaded at most
        // once here.
        if(!mIsLibLoaded) loadLibrariesOnce(libLoader);

        return mIsLibLoaded;
    }

}
