/*
 * Gives static access to two native functions in the libsecurities library, one returning a key
 * and one returning a string built from user, device and playback values. Each public method is
 * synchronized on the class, ensures the library is loaded through loadLibrary, then calls its
 * native function. If loading fails or the native symbol cannot be linked, the method returns an
 * empty string. Once a load succeeds, the flag skips all loading on later calls; after a full
 * failure, the next call tries again.
 */
package com.sohu.valsaro.sdk.android.jni;

import android.content.Context;

import com.valsaro.player.util.LogManager;

import java.io.File;

public class DCHelper {

    private static boolean mLibraryLoaded = false;
    protected static String TAG = "DCHelper";

    public static synchronized String getKey(Context context, int nSkind, int nEncrytType, String strExtend, String strPlayId,
            String strVid) {
        String strDecryptKey = "";

        if (loadLibrary(context)) {
            try {
                // strVid is passed in the native parameter named strKey, and nEncrytType in the
                // one named nNums.
                strDecryptKey = nativeGetSecretKey(nSkind, nEncrytType, strExtend, strPlayId, strVid, context);
            } catch (UnsatisfiedLinkError e) {
                LogManager.e(TAG, "getKey() nativeNewGetKeyInit() error!", e);
            }
        }

        return strDecryptKey;
    }

    public static synchronized String getUidMD5String(Context context, String extend, String playId, String vid,
            String thirdid, String from, String userJsonStr, String deviceIdStr) {
        String strTs = "";

        if (loadLibrary(context)) {
            try {
                strTs = nativeGetUidSecretOneString(context, extend, playId, vid, thirdid, from, userJsonStr, deviceIdStr);
            } catch (UnsatisfiedLinkError e) {
                LogManager.e(TAG, "getKey() nativeNewGetKeyInit() error!", e);
            }
        }

        return strTs;
    }

    /**
     * Tries three locations in turn, each only if the earlier ones failed: the system search by
     * name, the app's nativeLibraryDir, then the lib folder under /data/data/<package>.
     */
    protected static boolean loadLibrary(Context context) {
        if (mLibraryLoaded) {
            return true;
        }

        // load
        try {
            System.loadLibrary("securities");
            mLibraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            LogManager.e(TAG, "loadLibrary() securities error!", e);
        }

        if (!mLibraryLoaded) {
            // The preset string is what the log shows if reading the context throws before the
            // real path is built; the same holds for the third attempt.
            String strSoPath = "nativeLibraryDir/libsecurities.so";
            try {
                strSoPath = context.getApplicationInfo().nativeLibraryDir + File.separator + "libsecurities.so";
                System.load(strSoPath);
                mLibraryLoaded = true;
            } catch (Exception e) {
                LogManager.e(TAG, "load() Exception! strSoPath:" + strSoPath, e);
            } catch (UnsatisfiedLinkError e) {
                LogManager.e(TAG, "load() error! strSoPath:" + strSoPath, e);
            }
        }

        if (!mLibraryLoaded) {
            String strSoPath = "/data/data/com.sohu.valsaro/lib/libsecurities.so";
            try {
                strSoPath = "/data/data/" + context.getPackageName() + "/lib/libsecurities.so";
                System.load(strSoPath);
                mLibraryLoaded = true;
            } catch (Exception e) {
                LogManager.e(TAG, "load() Exception! strSoPath:" + strSoPath, e);
            } catch (UnsatisfiedLinkError e) {
                LogManager.e(TAG, "load() error! strSoPath:" + strSoPath, e);
            }
        }

        return mLibraryLoaded;
    }

    /**
     * Resolved from the loaded library on first call; an absent symbol throws
     * UnsatisfiedLinkError, which both callers catch.
     */
    private native static String nativeGetSecretKey(int nSkind, int nNums, String strExtend, String strPlayId, String strKey,
            Context context);

    private native static String nativeGetUidSecretOneString(Context context, String extend, String playId, String vid,
            String thirdid, String from, String userJsonStr, String deviceIdStr);

}
