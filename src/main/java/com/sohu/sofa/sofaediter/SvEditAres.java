/*
 * Starts, queries and releases the native editing engine. start loads the native libraries once,
 * then under g_loadMutex calls nativeStart with the app's files directory plus "/resource" as the
 * internal resource root, and g_loaded records the result. getVersionId and querySupportFunction
 * return defaults until start succeeds, destroy releases the engine and clears g_loaded, and the
 * resource-root calls go to native code directly.
 */
package com.sohu.sofa.sofaediter;

import android.app.Service;
import android.content.Context;
import android.util.Log;

import java.io.File;

public class SvEditAres {
    static public class FunctionId
    {
        static public String SENSETIME = "sensetime";
    }

    private  static boolean g_loaded = false;
    private static Object 	g_loadMutex = new Object();
    public static String TAG = "ARES";

    private static final SofaLibLoader sLocalLibLoader = new SofaLibLoader() {
        @Override
        public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
            System.loadLibrary(libName);
        }
    };

    private volatile static boolean mIsLibLoaded = false;

    private static void loadLibrariesOnce(SofaLibLoader libLoader) {
        // This locks the same monitor as SofaEditer's loader, so the two classes never load
        // libraries at the same time, but each keeps its own loaded flag.
        synchronized (SofaEditer.class) {
            if (!mIsLibLoaded) {
                SofaLibLoader realLibLoader = (libLoader == null ? sLocalLibLoader : libLoader);

                try {
                    realLibLoader.loadLibrary("sofaediter");
                    // The optional libraries load only when their build names are non-null, always
                    // after sofaediter; if any load fails the flag stays false and a later start
                    // retries all of them.
                    if (BuildConfig.LIB_NAME_ST_MOBILE != null) {
                        realLibLoader.loadLibrary(BuildConfig.LIB_NAME_ST_MOBILE);
                    }
                    if (BuildConfig.LIB_NAME_HAND_DET != null) {
                        realLibLoader.loadLibrary(BuildConfig.LIB_NAME_HAND_DET);
                    }
                    mIsLibLoaded = true;
                } catch (UnsatisfiedLinkError e) {
                    Log.e(TAG, "sofaediter not available: " + e.getMessage());
                }
            }
        }
    }



    static public boolean start(Context ctx, int resType, SofaLibLoader libLoader)
    {
        if(g_loaded) return true;

        if(ctx == null)
            return false;


        // Unlike SofaEditer, a null loader is refused here rather than replaced by the default
        // loader.
        if(libLoader == null) {
            Log.e(TAG, "No Loader!!!");
            return false;
        }

        loadLibrariesOnce(libLoader);//Load Library

        if(!mIsLibLoaded)	return false;

        synchronized (g_loadMutex)
        {
            // The second check under the mutex stops two threads that both passed the first check
            // from calling nativeStart twice.
            if(g_loaded) return true;

            final String RESOURCE_DIR = "/resource";

            // If getFilesDir returns null or throws, destRoot stays empty and is still passed to
            // nativeStart.
            String destRoot = "";

            try
            {
                File internal = ctx.getFilesDir();

                if(internal != null)
                    destRoot = internal.getPath() + RESOURCE_DIR;
            }
            catch(Exception e)
            {
                Log.e(TAG,"Load internal res is failed! \nmessage: "+e.getMessage());
            }

            // A false result leaves g_loaded false, so a later start call tries the native start
            // again.
            g_loaded = nativeStart(ctx, resType, destRoot, null);
        }

        return g_loaded;
    }

    static public boolean start(Context ctx, int resType)
    {
        return start(ctx, resType, sLocalLibLoader);
    }

    static public void 		destroy()
    {
        // nativeRelease runs only after a successful start, while the flag is cleared in every
        // case, so calling destroy twice releases once.
        if(g_loaded)
            nativeRelease();

        g_loaded = false;
    }

    static public boolean 	isLoaded() {return g_loaded;}

    static public String 	getVersionId()
    {
        if(!isLoaded())	return "";

        return nativeGetVersionId();
    }

    static public String 	getResRootPath()
    {
        return nativeGetExternalResRootPath();
    }

    static public boolean 	setResRootPath(String extRoot)
    {
        return nativeSetExternalResRootPath(extRoot);
    }

    static public boolean 	querySupportFunction(String function)
    {
        if(!isLoaded())	return false;

        return nativeQuerySupportFunction(function);
    }

    private static native void nativeRelease();
    private static native boolean nativeStart(Context ctx, int resourceType, String internalResRoot, Service impl);


    private static native String nativeGetExternalResRootPath();
    private static native boolean nativeSetExternalResRootPath(String extRoot);
    private static native boolean nativeQuerySupportFunction(String function);

    private static native String 	nativeGetVersionId();
}
