/*
 * Loads the native securities_sdk library on first use and exposes one synchronized call that asks
 * it for a key string. getKey first calls loadLibrary. That method tries loading by name, then by
 * absolute path from the app's nativeLibraryDir, then from a /data/data/<package>/lib path, and
 * stops at the first success. The success is cached in a static flag. Load or link failures are
 * logged, and getKey then returns an empty string instead of throwing.
 */
package com.sohu.valsaro.control.jni;

import android.annotation.SuppressLint;
import android.content.Context;

import com.valsaro.player.util.LogManager;

import java.io.File;

@SuppressLint("NewApi")
public class DCHelper {

    private static String TAG = DCHelper.class.getSimpleName();

    /**
     * Once true, loadLibrary returns at once; it is only set after a load call returns without
     * error.
     */
    private static boolean mLibraryLoaded = false;

    private static boolean loadLibrary(Context context) {
        if (mLibraryLoaded) {
            return true;
        }
        String strSoPath = "nativeLibraryDir/libsecurities_sdk.so";
        try {
            System.loadLibrary("securities_sdk");
            mLibraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            LogManager.e(TAG, "loadLibrary() securities_sdk error!", e);
        }

        // Reached only when loading by name threw; the absolute path comes from the installed
        // app's native library directory.
        if (!mLibraryLoaded) {
            try {
                strSoPath = context.getApplicationInfo().nativeLibraryDir + File.separator + "libsecurities_sdk.so";
                System.load(strSoPath);
                mLibraryLoaded = true;
            } catch (Exception e) {
                LogManager.e(TAG, "load() Exception! strSoPath:" + strSoPath, e);
            } catch (UnsatisfiedLinkError e) {
                LogManager.e(TAG, "load() error! strSoPath:" + strSoPath, e);
            }
        }

        // Last attempt, built from the package name; reached only when both earlier attempts
        // failed.
        if (!mLibraryLoaded) {
            try {
                strSoPath = "/data/data/" + context.getPackageName() + "/lib/libsecurities_sdk.so";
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
     * Synchronized, so loading and the native call are serialized across threads. Returns ""
     * rather than null when the library cannot be loaded or the native method cannot be linked, so
     * callers must treat an empty result as failure.
     */
    public static synchronized String getKey(Context pContext, int type, int id, String appkey, String varification, String hexString) {
        String key = "";
        if (loadLibrary(pContext)) {
            try {
                key = nativeGetKey(type, id, appkey, varification, hexString, pContext);
            } catch (UnsatisfiedLinkError e) {
                LogManager.e(TAG, "getKey() nativeGetKey() error!", e);
            }
        }
        return key;
    }

    private static native String nativeGetKey(int type, int id, String plat, String sver, String prod, Context pContext);
    private static native String nativeGetUidMD5String(String str1, String str2,String str3,String str4,String str5,String str6,String str7);
}
