/*
 * Builds and caches a per-install device signature string. getDeviceSign reads it from
 * SharedPrefUtil and computes a new one only when nothing is stored. A new signature is a fixed
 * prefix, four presence flags and an MD5 hex digest from hexdigest32. The digest covers the phone
 * identifiers, or the getUUID value when all three identifiers are empty. The stored value is
 * returned on every later call, so changed identifiers do not alter it until the preference is
 * cleared.
 */
package com.sohu.kan.common.utils;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.common.permissions.PermissionUtility;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 设备签名
 */
public class DeviceSignController {
    private static final String KEY_DEVICE_SIGN = "DeviceSignController_hy_device_sign";

    public static String getDeviceSign() {
        String sign = SharedPrefUtil.getDefault(SnsApplication.getInstance()).getValue(KEY_DEVICE_SIGN, "");
        if (TextUtils.isEmpty(sign)) {
            // The result is the 10-character fixed prefix, four flag digits and a 32-character
            // digest, 46 characters in all, which fits the 64-character capacity.
            StringBuilder sb = new StringBuilder(64);
            String ostype = "02", modeltype = "ffff", appid = "1106";
            sb.append(ostype).append(modeltype).append(appid);
            String deviceId = DeviceInfoDataManager.getInstance().getDeviceId(SnsApplication.getInstance());
            String imsi = DeviceInfoDataManager.getInstance().getImsi(SnsApplication.getInstance());
            String mac = DeviceInfoDataManager.getInstance().getMacAddress(SnsApplication.getInstance());
            String uuid = getUUID();
            // One digit per source, 1 when present: deviceId and mac present with imsi empty gives
            // "1011". The last digit is 1 whenever getUUID returns, because a UUID string is never
            // empty.
            sb.append(TextUtils.isEmpty(deviceId) ? 0 : 1)
                    .append(TextUtils.isEmpty(imsi) ? 0 : 1)
                    .append(TextUtils.isEmpty(mac) ? 0 : 1)
                    .append(TextUtils.isEmpty(uuid) ? 0 : 1);
            String hash;
            // The UUID feeds the hash only when all three device identifiers are empty; otherwise
            // it is ignored even though its flag is set. A null part joins the concatenation as
            // the text "null".
            if (TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(imsi) && TextUtils.isEmpty(mac)) {
                hash = hexdigest32(uuid);
            } else {
                hash = hexdigest32(deviceId + imsi + mac);
            }
            sb.append(hash);
            sign = sb.toString();
            Log.d("cx_device", sign);
            // Persisting keeps the signature stable across launches; the computation above runs
            // only on the first call or after the key is cleared.
            SharedPrefUtil.getDefault(SnsApplication.getInstance()).setValue(KEY_DEVICE_SIGN, sign);
        }
        return sign;
    }

    /**
     * 由ANDROID_ID、设备id和SIM序列号组合出设备的唯一标识
     */
    public static String getUUID() {
        TelephonyManager tm = (TelephonyManager) SnsApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice = "", tmSerial = "";

        // Without READ_PHONE_STATE both phone values stay empty, so only ANDROID_ID varies the
        // result. The "" + prefix turns a null return into the text "null".
        if (PermissionUtility.isPermissionGranted(SnsApplication.getInstance(), Manifest.permission.READ_PHONE_STATE)) {
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
        }

        String androidId = Settings.Secure.getString(
                SnsApplication.getInstance()
                .getContentResolver(), Settings.Secure.ANDROID_ID);

        // The most significant bits come from the ANDROID_ID hash; the least significant bits
        // combine the device id hash, shifted into the upper half, with the SIM serial hash OR-ed
        // in.
        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String uniqueId = deviceUuid.toString();
        return uniqueId;
    }

    public static String hexdigest32(String password) {
        try {
            MessageDigest e = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the same text could hash differently
            // under another charset.
            e.update(password.getBytes());
            byte[] bytes = e.digest();
            char[] str = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            StringBuilder sb = new StringBuilder(bytes.length * 2);

            for (int i = 0; i < bytes.length; ++i) {
                int d = bytes[i];
                // Masking before the shift keeps the index in 0..15 even though the byte was
                // sign-extended, so byte -1 becomes "ff". The high nibble is written first, giving
                // 32 lowercase hex characters for MD5's 16 bytes.
                sb.append(str[(d & 240) >>> 4]);
                sb.append(str[d & 15]);
            }

            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
