/*
 * Package helpers that read the version code, check whether a package is installed and RSA-sign
 * text. It also computes the SHA1 hex fingerprint of the app's signing certificate and compares it
 * with a stored constant. The signature path runs getSignature, then getSingInfo, then
 * getSignatures through PackageManager, then getSignatureString to hash and hex-encode.
 */
package com.sohu.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.sohu.framework.encrypt.Base64;
import com.sohu.framework.info.SystemInfo;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class AppUtil {

    private static final String TAG = "AppUtil";
    private static final String SHA1_VALIDE = "04d72167200fc6ced61c356b9fe3a6004cd39448";
    private static final String SHA1 = "SHA1";
    private static final String ALGORITHM = "RSA";
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";
    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * The comparison ignores letter case. The "" returned when there are no signatures, and the
     * "error!" text, never equal the constant, so both give false.
     */
    public static boolean checkSignature(Context context) {
        return SHA1_VALIDE.equalsIgnoreCase(getSignature(context));
    }

    /**
     * Returns -1 if the package lookup throws.
     */
    public static int getBuildCode(Context context) {
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getSignature(Context context) {
        return getSingInfo(context.getApplicationContext(), context.getPackageName(), SHA1);
    }

    /**
     * Hashes the certificate bytes and writes each digest byte as two lowercase hex digits. OR-ing
     * with 0x100 forces three hex digits, and substring(1, 3) keeps the last two. For example,
     * 0x0A gives "10a", which becomes "0a". An unknown algorithm returns "error!".
     */
    public static String getSignatureString(Signature sig, String type) {
        byte[] hexBytes = sig.toByteArray();
        String fingerprint = "error!";
        try {
            MessageDigest digest = MessageDigest.getInstance(type);
            if (digest != null) {
                byte[] digestBytes = digest.digest(hexBytes);
                StringBuilder sb = new StringBuilder();
                for (byte digestByte : digestBytes) {
                    sb.append(Integer.toHexString((digestByte & 0xFF) | 0x100).substring(1, 3));
                }
                fingerprint = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return fingerprint;
    }

    /**
     * Returns null, after logging, if the package lookup fails.
     */
    public static Signature[] getSignatures(Context context, String packageName) {
        Signature[] sig = null;
        try {
            PackageInfo pis = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            sig = pis.signatures;
        } catch (Exception e) {
            Log.e(TAG, "getSignatures exception: " + e);
        }
        return sig;
    }

    /**
     * Only the SHA1 type produces a value, and it comes from the first signature in the array. Any
     * other type, or no signatures, gives "". A VerifyError is logged and also gives "".
     */
    public static String getSingInfo(Context context, String pkgName, String singType) {
        try {
            final Signature[] arrSign = getSignatures(context, pkgName);
            if (arrSign == null) {
                return "";
            }
            for (Signature sig : arrSign) {
                if (SHA1.equals(singType)) {
                    return getSignatureString(sig, SHA1);
                }
            }
        } catch (VerifyError e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return "";
    }

    /**
     * Ignores the context and returns the version string held by SystemInfo.
     */
    public static String getVersionName(Context context) {
        return SystemInfo.APP_VERSION;
    }

    /**
     * The uri argument is passed to getPackageInfo as a package name. Returns false for a null
     * context, a null manager or a package that is not found.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        try {
            if (context == null) {
                Log.e(TAG, "isAppInstalled context is null");
                return false;
            }
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                Log.e(TAG, "isAppInstalled packageManager is null");
                return false;
            }
            pm.getPackageInfo(uri, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, "isAppInstalled NameNotFoundException app is not install");
        }
        return false;
    }

    /**
     * RSA签名
     *
     * @param content    待签名数据
     * @param privateKey 商户私钥
     * @return 签名值
     */
    public static String sign(String content, String privateKey) {
        // privateKey must be Base64-encoded PKCS#8 RSA key data, read through the default provider.
        // Signs the UTF-8 bytes of content with SHA1withRSA and returns the result as Base64. Any
        // failure returns null.
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            // initSign must come before update and sign, and this Signature object is used for
            // only this one call.
            java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(priKey);
            signature.update(content.getBytes(DEFAULT_CHARSET));
            byte[] signed = signature.sign();
            return new String(Base64.encode(signed));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
