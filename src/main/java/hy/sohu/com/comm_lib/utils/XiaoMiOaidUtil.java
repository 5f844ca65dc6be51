/*
 * Builds an encrypted, signed query string of device identifiers for Xiaomi channel conversion
 * reporting and hands it out at most once per target. getEncryptDataForHuYou and
 * getEncryptDataForXiaoMi each check and set a persisted flag, then call getXiaoMiEncycriptData.
 * That method assembles the query from IMEI, OAID, time and IP, appends an MD5 signature, XORs the
 * result with the key and Base64-encodes it. The result is cached in the singleton, so both
 * targets receive the same value. The OAID is read by reflection from a system class that may not
 * exist on a device.
 */
package hy.sohu.com.comm_lib.utils;

import unnamed.SpUtilMigrations;

import unnamed.Logger2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import hy.sohu.com.app.HyApp;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

/**
 * 来源广告信息统计、上报
 * 主要使用在渠道为小米的场景下
 */
public class XiaoMiOaidUtil {
    private static final String TAG = XiaoMiOaidUtil.class.getSimpleName();

    public static final String APP_REGISTER = "APP_REGISTER";
    public static final String APP_RETENTION = "APP_RETENTION";
    public static final String APP_ACTIVE = "APP_ACTIVE";

    public static final String XIAOMI_SIGN_KEY = "YOUR_XIAOMI_SIGN_KEY";
    public static final String XIAOMI_ENCRYPT_KEY = "YOUR_XIAOMI_ENCRYPT_KEY";
    public static final String XIAOMI_CUSTOMER_ID = "YOUR_XIAOMI_CUSTOMER_ID";
    public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
    public static final String XIAOMI_CHANNEL_ID = "15"; //小米市场的渠道号是15

    public static final String SP_KEY_XIAOMI_CHANNEL_XIAOMI_REPORTED = "sp_key_xiaomi_channel_xiaomi_reported"; //用于在sharepreferences记录是否已经向小米服务器发送了激活成功的通知
    public static final String SP_KEY_XIAOMI_CHANNEL_HUYOU_REPORTED = "sp_key_xiaomi_channel_huyou_reported"; //用于在sharepreferences记录是否已经向本应用服务器发送了激活成功的通知

    /**
     * Cached after the first successful build; an empty or null value triggers a rebuild on the
     * next call.
     */
    private String encryptData = ""; //加密的数据,用于注册的请求参数
    /**
     * Cached class handle; it stays null, and is looked up again on every OAID request, if the
     * class can't be loaded.
     */
    private Class<?> idProvider; //用于获取oaid

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that thread-safe.
     */
    private static class OaidHolder {
        private static final XiaoMiOaidUtil instance = new XiaoMiOaidUtil();
    }

    private XiaoMiOaidUtil() {
    }

    public static XiaoMiOaidUtil getInstance() {
        return OaidHolder.instance;
    }

    /**
     * 获取与小米联调注册需要填写的必要参数
     */
    private String getXiaoMiEncycriptData() {

        if (!TextUtils.isEmpty(encryptData)) {
            return encryptData;
        }

        try {
            //输出原始查询query字符串(未加密)，以便日志核查
            String orginalQuery = getQueryString();
            Logger2.d(TAG, "getXiaoMiEncycriptData" + orginalQuery);
            //生成签名
            String m = MD5Builder.getMD5(XIAOMI_SIGN_KEY + "&" + URLEncoder.encode(orginalQuery, "UTF-8"));
            String sign = "&sign=" + URLEncoder.encode(m, "UTF-8");
            String data = orginalQuery + sign;
            //进行加密
            encryptData = encrypt(data, XIAOMI_ENCRYPT_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptData;

    }

    /**
     * 传入是否是注册调用（因为注册一定是在激活之后，而且只调用一次）
     */
    public String getEncryptDataForHuYou(int type) {

        // Returns data only for the first call with type 1 on the Xiaomi channel; every later call
        // gets "" because the flag is persisted before the data is built.
        if (needReportToHuYou(type)) {
            return getXiaoMiEncycriptData();
        } else {
            return "";
        }
    }

    /**
     * 传入是否是注册调用（因为注册一定是在激活之后，而且只调用一次）
     */
    public String getEncryptDataForXiaoMi(int type) {

        if (needReportToXiaoMi(type)) {
            return getXiaoMiEncycriptData();
        } else {
            return "";
        }
    }

    private boolean needReportToHuYou(int type) {
        String channelId = DeviceUtil.getInstance().getChannel(HyApp.context);
        boolean xiaomiChannel = XIAOMI_CHANNEL_ID.equals(channelId);
        Logger2.d(TAG, "needReportToHuYou:" + xiaomiChannel);
        // The flag is stored here, before any data is built or sent, so this can return true only
        // once for as long as the stored preference lasts.
        if (type == 1 && xiaomiChannel &&
                !SpUtilMigrations.getInstance().getBoolean(SP_KEY_XIAOMI_CHANNEL_HUYOU_REPORTED)) {
            SpUtilMigrations.getInstance().putBoolean(SP_KEY_XIAOMI_CHANNEL_HUYOU_REPORTED, true);
            return true;
        } else {
            return false;
        }
    }

    private boolean needReportToXiaoMi(int type) {
        String channelId = DeviceUtil.getInstance().getChannel(HyApp.context);
        boolean xiaomiChannel = XIAOMI_CHANNEL_ID.equals(channelId);
        Logger2.d(TAG, "needReportToXiaoMi:" + xiaomiChannel);
        // Same rule as needReportToHuYou with its own flag, so each target gets one true
        // independently.
        if (type == 1 && xiaomiChannel &&
                !SpUtilMigrations.getInstance().getBoolean(SP_KEY_XIAOMI_CHANNEL_XIAOMI_REPORTED)) {
            SpUtilMigrations.getInstance().putBoolean(SP_KEY_XIAOMI_CHANNEL_XIAOMI_REPORTED, true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 注册接口加密算法
     */
    private String encrypt(String str, String key) {
        try {
            if (TextUtils.isEmpty(str) || TextUtils.isEmpty(key)) {
                return "";
            }
            char[] strArr = str.toCharArray();
            char[] keyArr = key.toCharArray();
            byte[] newArr = new byte[strArr.length];
            // Each char is XORed with the key char at i modulo the key length and kept to its low
            // byte. For example, a 5-char string with a 3-char key uses key positions 0, 1, 2, 0,
            // 1.
            for (int i = 0; i < strArr.length; i++) {
                newArr[i] = (byte) ((strArr[i] ^ keyArr[i % keyArr.length]) & 0xff);
            }
            return Base64.encodeToString(newArr, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取注册接口需要提供的query字符串
     *
     * @throws UnsupportedEncodingException
     */
    private String getQueryString() throws UnsupportedEncodingException {
        String imei = DeviceUtil.getInstance().getIMEI();
        String oaid = getXiaoMiOAID();

        long conv_time = TimeAdjustManager.getCurrentTimeInMillis();
        String client_ip = NetUtilKt.getIpAddress();

        StringBuilder builder = new StringBuilder();

        //imei是要求md5加密后再传入的
        if (!TextUtils.isEmpty(imei)) {
            // The IMEI is URL-encoded before hashing, and the hash is appended without further
            // encoding.
            String imei_md5 = MD5Builder.getMD5(URLEncoder.encode(imei, "UTF-8"));
            builder.append("imei=" + imei_md5);
        }

        if (!TextUtils.isEmpty(oaid)) {
            builder.append("&oaid=" + URLEncoder.encode(oaid, "UTF-8"));
        }

        builder.append("&conv_time=" + URLEncoder.encode(String.valueOf(conv_time), "UTF-8"));

        if (!TextUtils.isEmpty(client_ip)) {
            builder.append("&client_ip=" + URLEncoder.encode(client_ip, "UTF-8"));
        }

        return builder.toString();
    }

    /**
     * 通过反射调用系统的IdProviderImpl获取小米设备的oaid
     */
    public String getXiaoMiOAID() {

        // The lookup is attempted only while idProvider is null, so a successful load is reused.
        if (idProvider == null) {
            try {
                idProvider = Class.forName("com.android.id.impl.IdProviderImpl");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (idProvider == null) {
            return "";
        }

        String oaid = "";
        try {
            // The lookup asks for a public getOAID(Context) method; any reflection failure leaves
            // oaid as "".
            Method getOAID = idProvider.getMethod("getOAID", Context.class);
            oaid = invokeMethod(getOAID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return oaid;

    }

    private String invokeMethod(Method method) {
        if (method != null) {
            try {
                // A fresh instance is created on every call, which requires an accessible
                // no-argument constructor.
                Object obj = idProvider.newInstance();
                // A null result becomes "".
                Object result = method.invoke(obj, HyApp.context);
                return result == null ? "" : String.valueOf(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

}
