/*
 * Collects device and network values: Android ID, SIM operator code and name, scanned Wi‑Fi SSIDs,
 * screen size, network type, a persistent random UUID, and IMEI/IMSI substitutes. Values read from
 * the system go through three levels: a volatile static field, then a copy in Setting.User, then a
 * system query that process() lets through at most once per key while this class is loaded. Each
 * of those queries also requires the isshow_privacy flag in Setting.User to be true. The instance
 * methods getImei and getImsi keep their value in Setting.System in encode()'s
 * Base64-plus-check-digit form and read it back through decode(). execCommand runs shell lines
 * through sh or su and gathers their output.
 */
package com.sohu.framework.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.sohu.android.plugin.utils.DeviceUUIDUtils;
import com.sohu.framework.Framework;
import com.sohu.framework.loggroupuploader.Log;
import com.sohu.framework.storage.Setting;
import com.sohu.framework.systemservice.connection.ConnectivityManagerCompat;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

public class DeviceInfo {

    private static final String TAG = DeviceInfo.class.getSimpleName();
    private static final String ETH0_MAC_ADDRESS = "/sys/class/net/eth0/address";

    /**
     * Keys of sProceedMap, one per system value; process() refuses any key that is not in the map.
     */
    private static final String PROCEED_KEY_MAC = "proceed_key_mac";
    private static final String PROCEED_KEY_WIFI_MAC = "proceed_key_wifi_mac";
    private static final String PROCEED_KEY_HARDWARE_MAC = "proceed_key_hardware_mac";
    private static final String PROCEED_KEY_IMEI = "proceed_key_imei";
    private static final String PROCEED_KEY_IMSI = "proceed_key_imsi";
    private static final String PROCEED_KEY_ANDROID_ID = "proceed_key_android_id";
    private static final String PROCEED_KEY_OPERATOR_NAME = "proceed_key_operator_name";
    private static final String PROCEED_KEY_OPERATOR_CODE = "proceed_key_operator_code";
    private static final String PROCEED_KEY_WIFI_SSID = "proceed_key_wifi_ssid";
    private static final String PROCEED_KEY_WIFI_LIST = "proceed_key_wifi_list";

    /**
     * In-memory caches. An empty string means "not loaded", so a value that really is empty is
     * never held here and every call falls through to the stored copy.
     */
    private static volatile String sAndroidId = "";
    private static volatile String sHardwareMacAddress = "";
    private static volatile String sImei = "";
    private static volatile String sImsi = "";
    private static volatile String sMacAddress = "";
    private static volatile String sOperatorCode = "";
    private static volatile String sOperatorName = "";
    private static volatile String sWifiBSSID = "";
    private static volatile String sWifiList = "";
    private static volatile String sWifiMacAddress = "";
    private static volatile String sWifiSSID = "";

    /**
     * Zero means "not measured yet"; the first getScreenHeight or getScreenWidth call fills it in,
     * and the value then stays fixed for the life of the class.
     */
    private static int mScreenWidth;
    private static int mScreenHeight;

    /**
     * Records, per PROCEED_KEY_*, whether its one-time system query has been used; the static
     * block seeds all ten keys with false.
     */
    private static ConcurrentHashMap<String, Boolean> sProceedMap = new ConcurrentHashMap();

    static {
        sProceedMap.put(PROCEED_KEY_MAC,                    false);
        sProceedMap.put(PROCEED_KEY_WIFI_MAC,               false);
        sProceedMap.put(PROCEED_KEY_HARDWARE_MAC,           false);
        sProceedMap.put(PROCEED_KEY_IMEI,                   false);
        sProceedMap.put(PROCEED_KEY_IMSI,                   false);
        sProceedMap.put(PROCEED_KEY_ANDROID_ID,             false);
        sProceedMap.put(PROCEED_KEY_OPERATOR_NAME,          false);
        sProceedMap.put(PROCEED_KEY_OPERATOR_CODE,          false);
        sProceedMap.put(PROCEED_KEY_WIFI_SSID,              false);
        sProceedMap.put(PROCEED_KEY_WIFI_LIST,              false);
    }

    /**
     * Uses the Framework context and counts a permission as held only when checkSelfPermission
     * reports PERMISSION_GRANTED.
     */
    private static boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(Framework.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Clears both the memory and the stored copy. If process() has already used the Android ID key
     * in this run, the next getAndroidId cannot query the system again and returns "".
     */
    public static void clearCachedAndroidId() {
        sAndroidId = "";
        Setting.User.putString("store_android_id", "");
    }

    // Stored form: Base64 text followed by one check digit (CRC32 % 10 of the plain text)
    private static String decode(String str) {
        // A valid value needs at least one Base64 character plus the check digit, so null, "" or a
        // single character all give null.
        if (str == null || str.length() <= 1) {
            return null;
        }
        try {
            // A last character that is not a digit throws NumberFormatException, and the catch
            // below turns that into null.
            long cc = Integer.parseInt(str.substring(str.length() - 1));
            String data = str.substring(0, str.length() - 1);
            data = new String(Base64.decode(data.getBytes(), Base64.DEFAULT));
            CRC32 crc = new CRC32();
            crc.update(data.getBytes());
            // CRC32.getValue() is a non-negative long, so the digit is always 0–9. A mismatch
            // returns null, which makes a corrupted stored value read as missing.
            if (cc != crc.getValue() % 10) {
                return null;
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Produces the form decode() expects. Base64.DEFAULT wraps lines and ends the text with a
     * newline, so the stored form is Base64, a newline, then the digit; decode() removes only the
     * digit and Base64.decode skips the newline.
     */
    private static String encode(String str) {
        if (str == null) {
            return null;
        }
        try {
            byte[] data = str.getBytes();
            CRC32 crc = new CRC32();
            crc.update(data);
            long cc = crc.getValue();
            return new String(Base64.encode(data, Base64.DEFAULT)) + (cc % 10);
        } catch (Exception e) {
            return null;
        }
    }

    public static final String COMMAND_SU = "su";
    public static final String COMMAND_SH = "sh";
    /**
     * Written after the commands so the shell ends. Without it, readLine and waitFor would wait
     * for more input.
     */
    public static final String COMMAND_EXIT = "exit\n";
    public static final String COMMAND_LINE_END = "\n";

    /**
     * Holds the shell's exit code, or -1 when there were no commands or an exception came before
     * waitFor. Both messages stay null when output was not requested.
     */
    public static class CommandResult {

        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result) {
            this.result = result;
        }

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Starts one shell process and writes each non-null command followed by a newline, then exit.
     * When asked, it reads all of stdout and then all of stderr before taking the exit code.
     * Streams are closed and the process destroyed in finally, whether or not an exception
     * occurred.
     */
    public static CommandResult execCommand(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        int result = -1;
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }

        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;

        DataOutputStream os = null;
        try {
            // su is used when isRoot is true, otherwise sh; every command runs in that one shell
            // session.
            process = Runtime.getRuntime().exec(isRoot ? COMMAND_SU : COMMAND_SH);
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                if (command == null) {
                    continue;
                }

                os.write(command.getBytes());
                os.writeBytes(COMMAND_LINE_END);
                os.flush();
            }
            os.writeBytes(COMMAND_EXIT);
            os.flush();

            if (isNeedResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                String s;
                // Lines are appended with no separator: output "a\nb" comes back as "ab".
                // Single-line output such as getprop therefore has no trailing newline.
                while ((s = successResult.readLine()) != null) {
                    successMsg.append(s);
                }
                while ((s = errorResult.readLine()) != null) {
                    errorMsg.append(s);
                }
            }

            // Callers such as getMacAddressByFile treat an exit code of 0 as success.
            result = process.waitFor();
            process.destroy();
        } catch (IOException e) {
            Log.e(TAG, "Exception here");
        } catch (Exception e) {
            Log.e(TAG, "Exception here");
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Exception here");
            }

            if (process != null) {
                process.destroy();
            }
        }
        return new CommandResult(result,
                successMsg == null ? null : successMsg.toString(),
                errorMsg == null ? null : errorMsg.toString());
    }

    /**
     * Always collects output, so successMsg and errorMsg are non-null unless an exception came
     * before they were created.
     */
    public static CommandResult execCommand(String command, boolean isRoot) {
        return execCommand(new String[] {command}, isRoot, true);
    }

    /**
     * Lookup order is memory, then Setting.User under "store_android_id", then a one-time
     * Settings.Secure read. Each result, empty ones included, is written back to both caches.
     */
    public static String getAndroidId() {
        if (!TextUtils.isEmpty(sAndroidId)) {
            return sAndroidId;
        }

        sAndroidId = Setting.User.getString("store_android_id", "");
        if (!TextUtils.isEmpty(sAndroidId)) {
            return sAndroidId;
        }

        // Because of short-circuiting, the one-time key is used up only when the privacy flag is
        // true. With the flag false, a later call after the flag is set can still query the
        // system.
        if (!Setting.User.getBoolean("isshow_privacy", false) || !process(PROCEED_KEY_ANDROID_ID)) {
            sAndroidId = "";
            Setting.User.putString("store_android_id", sAndroidId);
            return sAndroidId;
        }

        android.util.Log.d("DeviceInfoLock", "get system androidid");

        String androidId = "";
        try {

            androidId = Settings.Secure.getString(Framework.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        } catch (Exception e) {
            android.util.Log.d(TAG, "Exception when getAndroidId");
        }

        // Settings.Secure.getString can return null, and the exception path leaves "", so null is
        // stored as "".
        sAndroidId = androidId != null ? androidId : "";

        Setting.User.putString("store_android_id", sAndroidId);

        return sAndroidId;
    }

    /**
     * Returns null when Framework.getContext() is null (the NullPointerException is caught). Every
     * caller checks for null before use.
     */
    private static ConnectivityManager getConnectivityManager() {
        ConnectivityManager connectivity = null;
        try {
            connectivity = (ConnectivityManager) Framework
                    .getContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
        } catch(NullPointerException e) {
            android.util.Log.e(TAG, android.util.Log.getStackTraceString(e));
            return null;
        }

        return connectivity;
    }

    /**
     * These defaults act as sentinels: getImei and getImsi compare against them with equals() to
     * mean "nothing stored" or "no device value".
     */
    private static final String DEFAULT_IMEI = "000000000000000";
    private static final String DEFAULT_IMSI = "00000000000000";
    private static final String KEY_IMEI = "IMEI";
    private static final String KEY_IMSI = "IMSI";
    private static final String KEY_UUID = "scookie_uuid";

    public static String getDeviceIMEI() {
        return "";
    }

    public static String getDeviceIMSI() {
        return "";
    }

    /**
     * Keeps a value in Setting.System under KEY_IMEI. Trace with nothing stored: gen equals
     * DEFAULT_IMEI and imei is "" (getDeviceIMEI returns ""), so the DeviceUuidFactory UUID string
     * is encoded and stored. On the next call gen is the encoded text, imei is still "", so the
     * else branch returns the decoded UUID.
     */
    public String getImei() {
        String gen = Setting.System.getString(KEY_IMEI, DEFAULT_IMEI);
        String imei = Setting.User.getBoolean("isshow_privacy", false) ? getDeviceIMEI() :
                DEFAULT_IMEI;
        if (gen.equals(DEFAULT_IMEI)) {
            if (TextUtils.isEmpty(imei) || imei.equals(DEFAULT_IMEI)) {
                imei = DeviceUuidFactory.getDeviceUuid().toString();
            }
            setImei(imei);
            gen = imei;
        } else {
            // A stored value that fails decode() gives null here, which falls to DEFAULT_IMEI at
            // the return.
            String decodeImei = decode(gen);
            // A non-empty device value that differs from the stored one replaces it; otherwise the
            // stored value is kept.
            if (!TextUtils.isEmpty(imei) && !imei.equals(DEFAULT_IMEI)
                    && (TextUtils.isEmpty(decodeImei) || !imei.equals(decodeImei))) {
                setImei(imei);
                gen = imei;
            } else {
                gen = decodeImei;
            }
        }

        return gen != null ? gen : DEFAULT_IMEI;
    }

    /**
     * Same storage scheme as getImei under KEY_IMSI, but structured with an early return. A stored
     * value is returned when the device value is empty or default or equals the decoded one.
     * Otherwise, or when nothing is stored, the value in imsi is encoded, stored and returned.
     */
    public String getImsi() {
        String gen = Setting.System.getString(KEY_IMSI, DEFAULT_IMSI);
        String imsi = Setting.User.getBoolean("isshow_privacy", false) ? getDeviceIMSI() :
                DEFAULT_IMSI;
        if (gen.equals(DEFAULT_IMSI)) {
            if (TextUtils.isEmpty(imsi) || imsi.equals(DEFAULT_IMSI)) {
                imsi = DeviceUuidFactory.getDeviceUuid().toString();
            }
        } else {
            String decodeImsi = decode(gen);
            if (TextUtils.isEmpty(imsi) || imsi.equals(DEFAULT_IMSI)
                    || (!TextUtils.isEmpty(decodeImsi) && decodeImsi.equals(imsi))) {
                // When decode() fails this returns DEFAULT_IMSI and writes nothing, so the
                // corrupted stored text stays as it is.
                return decodeImsi != null ? decodeImsi : DEFAULT_IMSI;
            }
        }
        setImsi(imsi);
        return imsi;
    }

    public static String getEthernetMacAddress() {
        return "";
    }

    /**
     * Delegates to DeviceUUIDUtils with the Framework context; no caching is done here.
     */
    public static String getGudid() {
        return DeviceUUIDUtils.getGUDID(Framework
                .getContext());
    }

    public static String getGusid() {
        return DeviceUUIDUtils.getGUSID(Framework
                .getContext());
    }

    public static String getMacAddress() {
        return "";
    }

    /**
     * Two shell steps: getprop gives the Wi‑Fi interface name, which is put into a /sys/class/net
     * path and read with cat. Any non-zero exit or null output leaves "". Empty getprop output
     * produces the path "/sys/class/net//address".
     */
    private static String getMacAddressByFile() {
        String result = "";
        CommandResult commandResult;

        commandResult = execCommand("getprop wifi.interface", false);
        if (commandResult.result == 0) {
            if (commandResult.successMsg != null) {
                String wiFiInterface = commandResult.successMsg;
                commandResult = execCommand("cat /sys/class/net/" + wiFiInterface + "/address", false);
                if (commandResult.result == 0) {
                    if (commandResult.successMsg != null) {
                        result = commandResult.successMsg;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Maps ConnectivityManagerCompat.getNetType codes 1–5 to "1001"–"1005"; every other code,
     * negatives included, gives "1000".
     */
    public static String getNetworkName() {
        String result = "";
        Context context = Framework.getContext();
        ConnectivityManagerCompat compat = ConnectivityManagerCompat.INSTANCE;

        int networkType = compat.getNetType(context);
        switch (networkType) {
            case 1:
                result = "1001";
                break;
            case 2:
                result = "1002";
                break;
            case 3:
                result = "1003";
                break;
            case 4:
                result = "1004";
                break;
            case 5:
                result = "1005";
                break;
            default:
                result = "1000";
                break;
        }
        return result;
    }

    /**
     * Returns -1 when there is no ConnectivityManager or no active network. Otherwise Wi‑Fi gives
     * 1, mobile 0, Bluetooth 7, and any other type 100.
     */
    public static int getNetworkType() {
        int netType = -1;
        ConnectivityManager cm = getConnectivityManager();
        if (cm == null) {
            return netType;
        }

        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return netType;
        }

        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                netType = 1;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                netType = 0;
                break;
            case ConnectivityManager.TYPE_BLUETOOTH:
                netType = 7;
                break;
            default:
                netType = 100;
                break;
        }
        return netType;
    }

    public static String getMacAddressByNetworkInterface() {
        return "";
    }

    /**
     * A null argument stores DEFAULT_IMEI unencoded, which getImei then reads as "nothing stored".
     */
    private void setImei(String imei) {
        String enc = imei != null ? encode(imei) : DEFAULT_IMEI;
        Setting.System.putString(KEY_IMEI, enc);
    }

    private void setImsi(String imsi) {
        String enc = imsi != null ? encode(imsi) : DEFAULT_IMSI;
        Setting.System.putString(KEY_IMSI, enc);
    }

    /**
     * The privacy flag is checked before the caches, so with the flag false even a cached code is
     * hidden and "" is returned. getSimOperator gives the SIM's MCC+MNC digits.
     */
    public static String getOperatorCode() {
        if (!Setting.User.getBoolean("isshow_privacy", false)) {
            return "";
        }

        if (!TextUtils.isEmpty(sOperatorCode)) {
            return sOperatorCode;
        }

        sOperatorCode = Setting.User.getString("store_operator_code", "");
        if (!TextUtils.isEmpty(sOperatorCode)) {
            return sOperatorCode;
        }

        String operator = "";
        // If the key was already used, operator stays "" and "" is stored. Later calls in this run
        // keep returning "" because memory and storage are both empty.
        if (process(PROCEED_KEY_OPERATOR_CODE)) {
            android.util.Log.d("DeviceInfoLock", "get system operator-code");

            TelephonyManager tm = getTelephonyManager();
            if (tm != null) {
                try {
                    operator = tm.getSimOperator();
                } catch (Exception e) {
                    operator = "";
                }
            }
        }

        sOperatorCode = operator != null ? operator : "";
        Setting.User.putString("store_operator_code", sOperatorCode);
        return sOperatorCode;
    }

    /**
     * Same flow as getOperatorCode, with its own key, storage entry "store_operator_name", and
     * getSimOperatorName.
     */
    public static String getOperatorName() {
        if (!Setting.User.getBoolean("isshow_privacy", false)) {
            return "";
        }

        if (!TextUtils.isEmpty(sOperatorName)) {
            return sOperatorName;
        }

        sOperatorName = Setting.User.getString("store_operator_name", "");
        if (!TextUtils.isEmpty(sOperatorName)) {
            return sOperatorName;
        }

        String operator = "";
        if (process(PROCEED_KEY_OPERATOR_NAME)) {
            android.util.Log.d("DeviceInfoLock", "get system operator");

            TelephonyManager tm = getTelephonyManager();
            if (tm != null) {
                try {
                    operator = tm.getSimOperatorName();
                } catch (Exception e) {
                    operator = "";
                }
            }
        }

        sOperatorName = operator != null ? operator : "";
        Setting.User.putString("store_operator_name", sOperatorName);
        return sOperatorName;
    }

    /**
     * Measured once from the default display's metrics. A result of 0 is not cached, so it is
     * measured again on the next call.
     */
    public static int getScreenHeight() {
        if (mScreenHeight != 0) {
            return mScreenHeight;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) Framework.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        mScreenHeight = metrics.heightPixels;
        return mScreenHeight;
    }

    public static int getScreenWidth() {
        if (mScreenWidth != 0) {
            return mScreenWidth;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) Framework.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        return mScreenWidth;
    }

    /**
     * Returns whatever getSystemService gives for TELEPHONY_SERVICE; callers check the result for
     * null.
     */
    private static TelephonyManager getTelephonyManager() {
        TelephonyManager tm = (TelephonyManager) Framework.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm;
    }

    /**
     * Generated only when nothing is stored, then persisted in Setting.System, so it stays the
     * same across calls. Removing the four dashes leaves 32 hex characters.
     */
    public static String getUUID() {
        String uuid = Setting.System.getString(KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            uuid = uuid.replace("-", "");
            Setting.System.putString(KEY_UUID, uuid);
        }
        return uuid;
    }

    /**
     * Returns an array of two nulls; callers must handle null entries.
     */
    public static String[] getWifiBSSIDAndSSID() {
        return new String[2];
    }

    /**
     * Joins scan-result SSIDs with commas in scan order, for example "A" and "B" become "A,B". An
     * empty scan leaves "", and because the key is then used up, later calls return "". Exceptions
     * are logged and leave sWifiList unchanged.
     */
    public static String getWifiList() {
        if (!Setting.User.getBoolean("isshow_privacy", false)) {
            return "";
        }

        if (!TextUtils.isEmpty(sWifiList)) {
            return sWifiList;
        }

        Context context = Framework.getContext().getApplicationContext();
        try {
            if (process(PROCEED_KEY_WIFI_LIST)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                List<ScanResult> resultList = wifiManager.getScanResults();
                String allName = "";
                int size = resultList.size();
                for (int index = 0; index < size; ++index) {
                    if (index == 0) {
                        allName = resultList.get(index).SSID;
                    } else {
                        allName += "," + resultList.get(index).SSID;
                    }
                }
                sWifiList = allName;
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }

        return sWifiList;
    }

    public static String getWifiMacAddress() {
        return "";
    }

    /**
     * True only when the active network is both available and connected. Exceptions are swallowed
     * and give false.
     */
    @Deprecated
    public static boolean isNetworkConnected() {
        boolean result = false;

        ConnectivityManager mConnMgr = getConnectivityManager();

        if (mConnMgr == null) {
            return result;
        }

        NetworkInfo activeInfo = null;
        try {
            activeInfo = mConnMgr.getActiveNetworkInfo();
            if (activeInfo != null && activeInfo.isAvailable()
                    && activeInfo.isConnected()) {
                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Checks only isAvailable on the Wi‑Fi NetworkInfo, so it can be true while Wi‑Fi is not
     * connected. isWifiConnected checks isConnected instead.
     */
    public static boolean isWifiAvailable() {
        boolean result = false;
        ConnectivityManager mConnMgr = getConnectivityManager();

        if (mConnMgr == null) {
            return result;
        }

        NetworkInfo network = mConnMgr
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (network != null && network.isAvailable()) {
            result = true;

        }
        return result;
    }

    public static boolean isWifiConnected() {
        boolean result = false;
        ConnectivityManager mConnMgr = getConnectivityManager();

        if (mConnMgr == null) {
            return result;
        }

        NetworkInfo network = mConnMgr
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (network != null && network.isConnected()) {
            result = true;

        }
        return result;
    }

    // Lets each key through only once, so a system value is queried at most one time
    private static boolean process(String key) {
        // Keys not seeded in the static block are always refused.
        if (!sProceedMap.containsKey(key)) {
            return false;
        }

        // Both thread branches do the same check-and-set under a lock on the key string. Only the
        // first caller sees false, flips it to true and gets true; every later caller gets false.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            synchronized (key) {
                if (!sProceedMap.get(key)) {
                    sProceedMap.put(key, true);
                    return true;
                }
            }
        } else {
            synchronized (key) {
                if (!sProceedMap.get(key)) {
                    sProceedMap.put(key, true);
                    return true;
                }
            }
        }

        return false;
    }
}
