/*
 * Loads the "sofaediter" native library at most once per process and reports whether it is loaded.
 * globalInitialize reads the volatile flag without locking, and loadLibrariesOnce rechecks it
 * under the class lock, so only one of several concurrent callers performs the load.
 */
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
                // A null loader falls back to System.loadLibrary; a SecurityException is not
                // caught and reaches the caller.
                SofaLibLoader realLibLoader = (libLoader == null ? sLocalLibLoader : libLoader);

                // The flag is set only after loadLibrary returns. If loading fails, the flag
                // stays false and the next call tries again.
                try {
                    realLibLoader.loadLibrary("sofaediter");
                    mIsLibLoaded = true;
                } catch (UnsatisfiedLinkError e) {
                    android.util.Log.e("SofaEditer", "sofaediter not available: " + e.getMessage());
                }
            }
        }
    }

    public static boolean globalInitialize() {
        return globalInitialize(sLocalLibLoader);
    }

    public static boolean globalInitialize(SofaLibLoader libLoader) {
        if(!mIsLibLoaded) loadLibrariesOnce(libLoader);

        // False here means the load threw UnsatisfiedLinkError.
        return mIsLibLoaded;
    }

}
