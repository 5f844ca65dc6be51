/*
 * Gathers device identifiers into static fields and obtains a client id from the server, caching
 * it in the default shared preferences. getCID answers from the cache when a non-empty id is
 * stored. Otherwise it fills the identifiers with init, requests a new id with the IMEI and
 * Android id, and stores any non-empty id that comes back. The class also builds a device UUID
 * from hash codes of the device id, the SIM serial and the Android id, and renders MD5 digests as
 * hex.
 */
package com.sohu.kan.common.utils;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.security.MessageDigest;
import java.util.UUID;

public class CIDController {

    public static final String KEY_CID="com.sohu.sohuhy.cid";
    public static final String KEY_GID="com.sohu.sohuhy.device.gid";

    private static final String fileAddressMac = "/sys/class/net/wlan0/address";
    private static final String marshmallowMacAddress = "02:00:00:00:00:00";

    /**
     * Each stays null until its generator runs, and init calls a generator only while the value is
     * null or empty, so a generator that produced nothing is retried on the next init.
     */
    public static String imei;
    public static String imsi;
    public static String simpleMac;
    public static String androidId;
    public static String serialNum;

    public static void init() {
        if (TextUtils.isEmpty(androidId)) {
            generateAndroidId();
        }
        if (TextUtils.isEmpty(imei)) {
            generateImei();
        }
        if (TextUtils.isEmpty(serialNum)) {
            generateSerialNumber();
        }
        if (TextUtils.isEmpty(imsi)) {
            generateImsi();
        }
        if (TextUtils.isEmpty(simpleMac)) {
            generateSimpleMac();
        }

    }

    /**
     * An empty string means no id has been cached.
     */
    public static String getCachedCID(){
        return SharedPrefUtil.getDefault(SnsApplication.getInstance()).getValue(KEY_CID,"");
    }
    public static void saveCachedCID(String cid){
        SharedPrefUtil.getDefault(SnsApplication.getInstance()).setValue(KEY_CID,cid);
    }

    public static void getCID(final RequestCallBackListener<ApiBeans.CidData> httpCallback) {
        // The cached path answers synchronously on the calling thread with a locally built
        // response shaped like a server reply, with the cid also passed as the tag.
        if (!TextUtils.isEmpty(getCachedCID())) {
            ApiBeans.CidData data = new ApiBeans.CidData();
            data.status = 100000;
            data.data = new ApiBeans.CidData.Cid();
            data.data.cid = getCachedCID();
            if (httpCallback != null) {
                httpCallback.onResponse(data, data.data.cid);
            }
        } else {
            init();
            // The second argument is sent as an empty string.
            ApiRequest.createCID(imei,"", androidId, new RequestCallBackListener<ApiBeans.CidData>() {
                @Override
                public void onResponse(ApiBeans.CidData response, String tag) {
                    // A null response or data object throws here and is ignored, so the caller's
                    // callback still runs with the same response.
                    try{
                        if(!TextUtils.isEmpty(response.data.cid)){
                            CIDController.saveCachedCID(response.data.cid);
                        }
                    }catch (Exception e){

                    }

                    if (httpCallback != null) {
                        httpCallback.onResponse(response, tag);
                    }
                }

                @Override
                public void onErrorResponse(Exception exception) {
                    if (httpCallback != null) {
                        httpCallback.onErrorResponse(exception);
                    }
                }
            });
        }
    }


    public static void generateAndroidId(){
        // Reads the ANDROID_ID key through the app's content resolver; if the result is null or
        // empty, the next init reads it again.
        androidId = Settings.System.getString(SnsApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void generateSerialNumber(){
        // Build.SERIAL is copied without any filtering.
        serialNum = Build.SERIAL;
    }

    /**
     * Without the phone-state permission getDeviceId throws SecurityException and imei becomes
     * empty; an id made only of zeros is also turned into an empty string, and a null id stays
     * null.
     */
    public static void generateImei(){
        try {
            TelephonyManager telephonymanager = (TelephonyManager) SnsApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonymanager.getDeviceId();
            if("000000000000000".equals(imei)){
                imei = "";
            }
        }catch (SecurityException e){
            imei = "";
        }
    }

    /**
     * On SecurityException imsi keeps its previous value, and the exception is passed to
     * SnsMPAgent with the caller's stack element.
     */
    public static void generateImsi(){
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) SnsApplication.getInstance().getSystemService(
                    Context.TELEPHONY_SERVICE);
            imsi = mTelephonyMgr.getSubscriberId();
        }catch (SecurityException se){
            SnsMPAgent.addCommonException(se, SnsMPAgent.getCallerStackTraceElement());
        }
    }

    /**
     * A missing address becomes an empty string; any other exception is printed and leaves
     * simpleMac unchanged.
     */
    public static void generateSimpleMac(){
        try {
            WifiManager wifiManager = (WifiManager) SnsApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                simpleMac = wifiInfo.getMacAddress();
            }
            if (simpleMac == null) {
                simpleMac = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUUID() {
        // Determine the TelephonyManager object via Context
        try {
            TelephonyManager tm = (TelephonyManager) SnsApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);

            // The UUID's high 64 bits are the Android id hash, sign-extended from int. The low 64
            // bits put the device id hash in the top half and the SIM serial hash in the bottom
            // half. The 0xffffffffL mask stops sign extension: a serial hash of -1 becomes
            // 0x00000000ffffffff instead of all ones, which would wipe the device bits in the OR.
            String tmDevice = "", tmSerial = "";

            // Without READ_PHONE_STATE both ids stay empty; with it, concatenating with an empty
            // string turns a null id into the text null, so hashCode is never called on null.
            if (PermissionUtility.isPermissionGranted(SnsApplication.getInstance(), Manifest.permission.READ_PHONE_STATE)) {
                // Find the device ID
                tmDevice = "" + tm.getDeviceId();

                // Find the SIM serial
                tmSerial = "" + tm.getSimSerialNumber();
            }

            // Acquire Android ID
            String androidId = Settings.Secure.getString(
                    SnsApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);

            //Build a UUID based on the full 64-bit value of the respective IDs
            UUID deviceUuid = new UUID(
                    androidId.hashCode() /* Hash number from ANDROID_ID */,
                    ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL) /* Device and SIM serial concatenation */ );

            return deviceUuid.toString();

        } catch (SecurityException se) {
            // Missing permission or other security restriction, fall through
        }
        catch (Exception e) {
            // In case of other exceptions, do nothing
        }
        // Reached after any exception, such as a null Android id, so callers get an empty string
        // instead of a UUID.
        return "";
    }


    /**
     * Returns the MD5 digest of the string's bytes in the platform default charset as 32 lowercase
     * hex characters, or an empty string if anything fails, such as a null message.
     */
    public static String hexdigest32(String msg) {
        String re_md5 = "";
        try {
            /** 获取一个MD5实例 **/
            MessageDigest digest = MessageDigest.getInstance("MD5");
            /** 把需要计算摘要的数据变成字节流传给对象 **/
            digest.update(msg.getBytes());
            /** 计算摘要 **/
            byte messageDigest[] = digest.digest();
            /**创建16进制对象**/
            char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                    '9', 'a', 'b', 'c', 'd', 'e', 'f' };
            /**创建容量为16X2=32的字符缓冲**/
            StringBuilder sb = new StringBuilder(messageDigest.length * 2);
            /**每个字节转为两位十六进制字符**/
            for (int i = 0; i < messageDigest.length; i++) {
                // Each byte gives its high nibble and then its low nibble, and masking first
                // avoids sign extension: byte 0xA7 (-89) gives 0xA0 >>> 4 = 10, so 'a', then 7, so
                // '7'.
                sb.append(hexDigits[(messageDigest[i] & 0xf0) >>> 4]);  //无符号向右移动  右边几位 = 0
                sb.append(hexDigits[messageDigest[i] & 0x0f]);
            }
            re_md5 = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return re_md5;
    }
}
