package com.valsaro.qfsdkbase.utils;

import android.util.Log;

/**
 * Encryption of the credentials handed to the live app. The live app's public key is not part of
 * this build, so nothing is encrypted and callers get null.
 */
public class RSAUtil {
    private static final String TAG = "RSAUtil";

    public static byte[] encryptByPublicKeyForSpilt(byte[] data) {
        Log.w(TAG, "no public key of the live app, " + data.length + " bytes not encrypted");
        return null;
    }
}
