/*
 * Collects device, app, screen, telephony, storage and system-property details through one
 * process-wide instance, caching most results in its fields after the first successful read. Each
 * getter checks its field first, then queries Android services, PackageManager, files under /proc
 * or /sys, or SystemProperties by reflection, and returns an empty, zero or fallback value when a
 * permission is missing or a read throws. HyApp.context must be set before getInstance is first
 * called, because the constructor reads it and the telephony service at once. The user agent and
 * the did also outlive the process: the UA goes into StartUpSpMigrationProvider, and the did goes
 * into SpUtilMigrations and a file on external storage. The last few methods are aliases under the
 * names the request headers use.
 */
package hy.sohu.com.comm_lib.utils;

import unnamed.SpUtilMigrations;

import unnamed.StringUtil2;

import unnamed.Logger2;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import hy.sohu.com.app.HyApp;
import unnamed.PermissionUtils;
import unnamed.StartUpSpMigrationProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import unnamed.ChannelReader;

/**
 * 设备信息获取，需要权限请在使用前做好权限检查
 */
public class DeviceUtil {
    private static final String TAG = "DeviceUtil";
    /**
     * Folder under the external storage root that getDid reads and writes through
     * getValueFromLocalFile and writeValueToLocalFile.
     */
    public static final String DID_FOLDER_NAME = "hy";
    /**
     * File name inside DID_FOLDER_NAME that holds the did; the leading dot hides it from ordinary
     * directory listings.
     */
    public static final String DID_FILE_NAME = ".INSTALL";
    /**
     * Created lazily by getInstance and then reused, so every cached field below lives as long as
     * the process.
     */
    private static DeviceUtil instance = null;
    /**
     * Starts as "" in the constructor; an empty value means getDeviceModel has not yet read and
     * encoded Build.MODEL.
     */
    private String deviceModel;
    private String androidId;
    private String androidIdForReport;
    private String resolution;
    /**
     * -1 until read; getAppVersionCode queries again while the value is 0 or below, so a failed
     * lookup is retried on the next call.
     */
    private int appVersionCode;
    private String appVersionName;
    /**
     * Filled by getDid from SP, from the external file or from a newly generated id, in that
     * order.
     */
    private String did;
    private String phoneNumber;
    private String serialNumber;
    private String cellid;
    private String lac;
    private String macAddress;
    private String ssid;
    private String bssid;
    private String baseBand;
    private String totalStorage;
    private String totalRamMemory;
    private String kernelVersion;
    private String screenWidth;
    private String screenHeight;
    /**
     * 0 means not yet read; getDeviceDensity queries the display metrics until a non-zero value is
     * stored.
     */
    private float screenDesity;
    /**
     * 0 means not yet read, in the same way as screenDesity.
     */
    private int screenDesityDpi;
    private String imsi;
    private String screenSize;
    private String cpuCore;
    private String cpuModel;
    private String carrierAbbreviation;
    /**
     * -1 means not yet read; getSimState and isSimReady both fill it, and an exception stores 0,
     * which is then kept.
     */
    private int simState;
    private String carrier;
    private String mcc;
    private String mnc;
    private String appPackageName;
    private String appName;
    private String brightness;
    private String channel;
    private String imei;

    /**
     * Empty means not loaded; it is set by initUserAgent or getUserAgent, possibly later from a
     * Runnable posted to the main thread.
     */
    private String userAgent = "";

    public final static String HUAWEI_HOHOUR_9 = "STF-AL10"; // Hornor 9

    /**
     * SpUtilMigrations key under which getAndroidId persists its value, so the same id survives
     * restarts.
     */
    private static final String SP_KEY_ANDROID_ID = "key_android_id";

    /**
     * Taken from HyApp.context at construction and used by most instance getters.
     */
    private Context mContext;

    /**
     * Fetched once in the constructor and shared by the phone number, cell, operator, SIM and
     * emulator checks.
     */
    TelephonyManager tm;

    /**
     * HyApp.context must be set before the first getInstance call, because the constructor
     * reads it immediately.
     */
    private DeviceUtil() {
        // deviceModel starts empty and the two int fields start at -1, so their getters can tell
        // that nothing has been read yet.
        deviceModel = "";
        appVersionCode = -1;
        simState = -1;
        mContext = HyApp.context;
        tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Returns the single instance, building it on the first call; the constructor then reads
     * HyApp.context.
     */
    public static DeviceUtil getInstance() {
        if (instance == null) {
            instance = new DeviceUtil();
        }
        return instance;
    }

    /**
     * Loads the UA at most once. If the field is empty but SP already holds a UA, it returns
     * without copying that value into the field, so getUA later serves it from SP. Otherwise it
     * reads the default UA from a throwaway WebView built on the given context and falls back to
     * the http.agent property if that throws. The result is saved under key_user_agent.
     */
    public void initUserAgent(final Context context) {
        if (TextUtils.isEmpty(userAgent)) {
            String sp = StartUpSpMigrationProvider.INSTANCE.getString("key_user_agent");
            if (!TextUtils.isEmpty(sp)) {
                Logger2.d("initUserAgent 8", sp);
                return ;
            }
            try {
                WebView webView = new WebView(context);
                // The WebView is only laid out at zero size so that its settings can be read; it
                // is never attached to any view.
                webView.layout(0, 0, 0, 0);
                WebSettings setting = webView.getSettings();
                String ua = setting.getUserAgentString();
                userAgent = (TextUtils.isEmpty(ua)) ? "" : ua;
                Logger2.d("initUserAgent 5",userAgent);
            } catch (Exception e) {
                // System.getProperty returns null when http.agent is unset, and that null is what
                // then gets stored.
                userAgent = System.getProperty("http.agent");
                Logger2.d("initUserAgent 6",userAgent);
            }
            StartUpSpMigrationProvider.INSTANCE.putString("key_user_agent", userAgent);
        } else {
            Logger2.d("initUserAgent 7",userAgent);
        }
    }

    /**
     * Lookup order is the in-memory field, then the SP copy, then getUserAgent; cacheTost only
     * tags the log line with the source. Off the main thread with nothing cached, the call returns
     * "" and a later call returns the UA once the posted task has run.
     */
    public String getUA() {
        String cacheTost = "";
        if (!TextUtils.isEmpty(userAgent)) {
            cacheTost = "var";
            Logger2.d("initUserAgent "+cacheTost,userAgent);
            return userAgent;
        }
        String sp = StartUpSpMigrationProvider.INSTANCE.getString("key_user_agent");
        if (!TextUtils.isEmpty(sp)) {
            cacheTost = "sp";
            Logger2.d("initUserAgent "+cacheTost,sp);
            return sp;
        }
        return getUserAgent(HyApp.context);
    }

    /**
     * 获取UA
     * 非主线程调用时，UA 在主线程中异步获取并缓存，本次返回空字符串
     */
    private String getUserAgent(final Context context) {
        String ua = "";
        // On the main thread the WebView can be created directly, so the UA is computed and
        // returned in this call.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            try {
                WebView webView = new WebView(context);
                webView.layout(0, 0, 0, 0);
                WebSettings setting = webView.getSettings();
                ua = setting.getUserAgentString();
                userAgent = (TextUtils.isEmpty(ua)) ? "" : ua;
                Logger2.d("initUserAgent1",userAgent);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
                Logger2.d("initUserAgent2",userAgent);
            }
            StartUpSpMigrationProvider.INSTANCE.putString("key_user_agent", userAgent);
            return userAgent;
        } else {
            // Off the main thread the WebView work is posted to the main looper; it fills
            // userAgent and SP later, while this call returns "".
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Logger2.d("initUserAgent thread", Thread.currentThread().getName());
                    try {
                        WebView webView = new WebView(context);
                        webView.layout(0, 0, 0, 0);
                        WebSettings setting = webView.getSettings();
                        String ua = setting.getUserAgentString();
                        userAgent = (TextUtils.isEmpty(ua)) ? "" : ua;
                        Logger2.d("initUserAgent1",userAgent);
                    } catch (Exception e) {
                        userAgent = System.getProperty("http.agent");
                        Logger2.d("initUserAgent2",userAgent);
                    }
                    StartUpSpMigrationProvider.INSTANCE.putString("key_user_agent", userAgent);
                }
            });
            Logger2.d("initUserAgent3","null");
        }
        // Reached only from the posting branch, because the main-thread branch has already
        // returned.
        ua = "";
        return ua;
    }

    /**
     * Normalizes a MAC-like string. Null, empty or ":::::" becomes "", six hex pairs joined by ':'
     * or '-' are kept unchanged, and anything else is URL-encoded as UTF-8, so "02 00" becomes
     * "02+00". If encoding throws, the input is returned as it was.
     */
    public static String checkMac(String src) {
        try {
            if (TextUtils.isEmpty(src) || ":::::".equals(src)) {
                src = "";
            } else if (src.matches("^[A-Fa-f0-9]{2}([:-][A-Fa-f0-9]{2}){5}$")) {
                //保持合法的value
            } else {
                src = URLEncoder.encode(src, "utf-8");
            }
        } catch (Exception e) {
            Logger2.printeException(e);
        }
        return src;
    }

    /**
     * android_id，缓存到 SP 中；获取不到时使用随机生成的 UUID
     */
    public String getAndroidId() {

        if (!StringUtil2.isEmpty(androidId)) {
            return androidId;
        }

        SpUtilMigrations sp = SpUtilMigrations.getInstance();

        // SP is read once to test the value and again to assign it; both reads use the same key
        // and default.
        if (!StringUtil2.isEmpty(sp.getString(SP_KEY_ANDROID_ID, ""))) {
            androidId = sp.getString(SP_KEY_ANDROID_ID, "");
            return androidId;
        }

        try {
            androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (StringUtil2.isEmpty(androidId)) {
                // getUUID is random and time-based, so a device without an ANDROID_ID keeps a
                // stable id only through the SP copy written next.
                androidId = getUUID();
            }
            sp.putString(SP_KEY_ANDROID_ID, androidId);
        } catch (Exception e) {
            e.printStackTrace();
            androidId = getUUID();
            sp.putString(SP_KEY_ANDROID_ID, androidId);
        }
        return androidId;
    }

    /**
     * Reads ANDROID_ID directly, with no SP cache and no UUID fallback. Prefixing "" turns a null
     * result into the text "null", which is non-empty and so stays cached; an exception stores a
     * fixed all-digit fallback instead.
     */
    public String getAndroidIdForReport() {
        if (TextUtils.isEmpty(androidIdForReport)) {
            try {
                androidIdForReport = "";
                androidIdForReport = androidIdForReport + Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
                androidIdForReport = "0000000000000000";
            }
        }
        return androidIdForReport;
    }

    public String generateAcid() {
        if (TextUtils.isEmpty("")) {
            return UUID.randomUUID().toString();
        } else {
            try {
                return UUID.nameUUIDFromBytes("".getBytes("utf-8")).toString();
            } catch (UnsupportedEncodingException e) {
                Logger2.printeException(e);
            }
        }
        return "";
    }

    /**
     * Resolves the package's label through PackageManager; on failure appName stays null and the
     * lookup is retried on the next call.
     */
    public String getAppName() {
        if (TextUtils.isEmpty(appName)) {
            try {
                PackageManager packageManager = mContext.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
                appName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageInfo.packageName, 0));
            } catch (Exception e) {
                Logger2.printeException(e);
            }
        }
        return appName;
    }

    /**
     * Caches the context's package name; a failure leaves the field empty so the next call tries
     * again.
     */
    public String getAppPackageName() {
        if (TextUtils.isEmpty(appPackageName)) {
            try {
                appPackageName = mContext.getPackageName();
            } catch (Exception e) {
                Logger2.printeException(e);
            }
        }
        return appPackageName;
    }

    /**
     * Reads versionCode from this package's PackageInfo; while the stored value is 0 or below,
     * each call queries again.
     */
    public int getAppVersionCode() {
        if (appVersionCode <= 0) {
            try {
                appVersionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                Logger2.printeException(e);
            }
        }
        return appVersionCode;
    }

    /**
     * Reads versionName the same way and retries while it is empty.
     */
    public String getAppVersionName() {
        if (TextUtils.isEmpty(appVersionName)) {
            try {
                appVersionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            } catch (Exception e) {
                Logger2.printeException(e);
            }
        }
        return appVersionName;
    }

    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * did：先从 SP 读取，其次从外部存储文件读取，都没有则生成并保存
     */
    public String getDid() {
        // When the field is empty, the SP value under key_user_cid wins; otherwise the external
        // file is tried, and if that is empty too a new id is generated. The new id is written to
        // the file and to SP, and an id found in the file is copied back into SP.
        if (TextUtils.isEmpty(did)) {

            String uuid = SpUtilMigrations.getInstance().getString("key_user_cid", "");

            if (TextUtils.isEmpty(uuid)) {
                did = getValueFromLocalFile(DID_FOLDER_NAME, DID_FILE_NAME);
                if (TextUtils.isEmpty(did)) {
                    // did is the empty string here because getValueFromLocalFile never returns
                    // null, so the result is just the generated id.
                    did = did + generateDid();
                    // The file is written before SP, so a later launch whose SP was cleared can
                    // still recover the same id from the file at the step above.
                    writeValueToLocalFile(DID_FOLDER_NAME, DID_FILE_NAME, did);
                    SpUtilMigrations.getInstance().putString("key_user_cid", did);
                } else {
                    SpUtilMigrations.getInstance().putString("key_user_cid", did);
                }
            } else {
                did = uuid;
            }
        }
        return did;
    }

    public String generateDid() {
        if (TextUtils.isEmpty("")) {
            return UUID.randomUUID().toString();
        } else {
            try {
                return UUID.nameUUIDFromBytes("".getBytes("utf-8")).toString();
            } catch (UnsupportedEncodingException e) {
                Logger2.printeException(e);
            }
        }
        return "";
    }

    /**
     * 获取渠道号
     */
    public String getChannel(Context context) {
        // Resolution order is the cached field, the UMENG_CHANNEL meta-data read as an int, the
        // same key read as a string, and then ChannelReader. What is left over is normalized at
        // the end: an exception gives "-1", and null or "0" gives "-3". Both codes are non-empty,
        // so they stay cached.
        try {
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }

            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Bundle.getInt returns the default 0 when the key is missing or is not an int, so an
            // int 1001 becomes "1001" while a string value such as "xiaomi" falls through to
            // getString.
            channel = String.valueOf(info.metaData.getInt("UMENG_CHANNEL", 0)); // 判断是否是数值型
            if (channel == null || "0".equals(channel)) {
                channel = info.metaData.getString("UMENG_CHANNEL", "0");
            }

            if ((channel == null || "0".equals(channel))) {
                String channelWalle = ChannelReader.getChannel(context.getApplicationContext());
                if(channelWalle != null && channelWalle.length() > 0) {
                    channel = channelWalle;
                    Logger2.d("channel---","channelWalle = "+channel);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Reached, for example, when metaData is null; the catch replaces whatever partial
            // value had been set.
            channel = "-1";
        }


        Logger2.d("channel---","channel = "+channel);
        // A channel still null or "0" after every source becomes "-3".
        channel = ((channel == null || "0".equals(channel)) ? "-3" : channel);

        return channel;
    }

    public String getIMEI() {
        return "";
    }

    /**
     * 需要 READ_PHONE_STATE 权限，无权限时返回空白
     */
    public String getLocalPhoneNumber() {
        // The permission is checked on every call, before the cache, so losing READ_PHONE_STATE
        // makes the method return "" even after a number was cached.
        if (!PermissionUtils.hasPermission(HyApp.context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            // Only null counts as unread, so an empty number from the first read is kept for the
            // rest of the process.
            if (phoneNumber == null) {
                phoneNumber = tm.getLine1Number() == null ? "" : tm.getLine1Number();
            }
        } catch (Exception e) {
            phoneNumber = "";
        }
        return phoneNumber;
    }

    public String getMacAddress() {
        return "";

    }

    public String getWifiBSSID() {
        return "";
    }

    /**
     * 基带版本
     */
    public String getBaseband() {
        // Reads gsm.version.baseband through the hidden SystemProperties class and falls back to
        // Build.getRadioVersion; a non-empty result is cached.
        if (!TextUtils.isEmpty(baseBand)) {
            return baseBand;
        }
        String basebandVersion = null;
        Class<?> clz = null;
        try {
            clz = Class.forName("android.os.SystemProperties");
            // SystemProperties.get is static, so the reflective invoke needs no receiver.
            Object invoker = null;
            // 通过 SystemProperties.get(key, def) 读取 gsm.version.baseband，属性不存在时返回 no message
            Method method = clz.getMethod("get", new Class[]{String.class, String.class});
            Object result = method.invoke(invoker, new Object[]{"gsm.version.baseband", "no message"});
            basebandVersion = (String) result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached with an empty value when the reflective call threw or returned nothing.
        if (TextUtils.isEmpty(basebandVersion)) {
            basebandVersion = Build.getRadioVersion();
        }
        baseBand = basebandVersion;
        return basebandVersion;
    }

    /**
     * Not cached, because the connected network can change. The SSID is URL-encoded; a null SSID
     * makes the encoder throw, which is caught, and the method returns "".
     */
    public String getWifiSSID() {
        try {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                return URLEncoder.encode(wifiInfo.getSSID(), "utf-8");

            }
        } catch (Exception e) {
            Logger2.printeException(e);
        }
        return "";
    }

    /**
     * CPU 核心目录过滤器
     */
    private final FileFilter CPU_FILTER = new FileFilter() {
        //在sys/devices/system/cpu文件夹下匹配 cpu0~cpu9 的文件夹
        @Override
        public boolean accept(File pathname) {
            // Only the directory name is tested, not the full path.
            String path = pathname.getName();
            // Exactly one digit must follow "cpu", so siblings such as cpufreq and cpuidle are
            // excluded, and so are names like cpu10.
            return Pattern.matches("cpu[0-9]", path);
        }
    };

    /**
     * 获取CPU核心数
     */
    public String getCpuCoreNum() {
        // Counts the cpuN directories under /sys/devices/system/cpu; only a SecurityException is
        // caught, and that leaves the count at 0.
        if (!TextUtils.isEmpty(cpuCore)) {
            return cpuCore;
        }
        int cpuCoreCount = 0;
        //自己解析该系统目录下是否存在cpu的名称为 cpu0----cpuN 如果存在则遍历完成后 核心数
        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(CPU_FILTER);
            //Return the number of cores (virtual CPU devices)
            cpuCoreCount = files.length;
        } catch (SecurityException e) {
        }
        // Stores the count as a string; even "0" is non-empty, so it is cached like any other
        // count.
        return (cpuCore = String.valueOf(cpuCoreCount));
    }

    /**
     * 获取Cpu架构
     */
    public String getCpuModel() {
        // Joins Build.SUPPORTED_ABIS with commas and cuts the trailing comma, so
        // ["arm64-v8a","armeabi-v7a"] gives "arm64-v8a,armeabi-v7a". For an empty array the
        // substring throws, which is caught, and cpuModel stays null.
        if (!TextUtils.isEmpty(cpuModel)) {
            return cpuModel;
        }
        String[] abis = Build.SUPPORTED_ABIS;
        StringBuilder abiStr = new StringBuilder();
        int length = abis.length;
        for (int i = 0; i < length; i++) {
            abiStr.append(abis[i]);
            abiStr.append(",");
        }
        try {
            cpuModel = abiStr.toString().substring(0, abiStr.toString().length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpuModel;
    }

    /**
     * 获取内核版本
     */
    private String getLinuxKernalInfo() {
        // Runs cat /proc/version, joins the output lines and takes the token after the first
        // "version ", so "Linux version 4.14.186-perf (build@host) ..." yields "4.14.186-perf".
        // The method returns null when the process cannot start or prints nothing.
        String kernalVersion = null;
        Process process = null;
        try {
            //命令可以在linux的shell下直接输入
            process = Runtime.getRuntime().exec("cat /proc/version");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (process != null) {
            InputStream inputstream = process.getInputStream();
            InputStreamReader inputReader = new InputStreamReader(inputstream);
            BufferedReader bufferedReader = new BufferedReader(inputReader,
                    8 * 1024);
            String line = null;
            StringBuilder sBuilder = new StringBuilder();
            try {
                while ((line = bufferedReader.readLine()) != null) {
                    sBuilder.append(line);
                }
            } catch (Exception e) {
                // A failed read is reported through Logger2 together with the SDK level, and the
                // method goes on with whatever was read so far.
                Logger2.postBuglyException(new Throwable("Device"+e.getMessage()+"："+ Build.VERSION.SDK_INT));
            } finally {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The reader is closed and the child process destroyed whether or not the read
                // succeeded.
                process.destroy();
            }
            if (!"".equals(sBuilder.toString())) {
                String kernalStr = sBuilder.toString();
                kernalStr = kernalStr.substring(kernalStr.indexOf("version ") + 8);
                int index = kernalStr.indexOf(" ");
                if (kernalStr.length() > 0) {
                    kernalVersion = kernalStr.substring(0,
                            index > kernalStr.length() ? kernalStr.length() : index);
                }
            }
        }

        return kernalVersion;
    }

    /**
     * Prefers the parsed /proc/version token and falls back to the os.version system property; the
     * result is cached once it is non-empty.
     */
    public String getLinuxKernalVersion() {
        if (TextUtils.isEmpty(kernelVersion)) {
            kernelVersion = getLinuxKernalInfo();
            if (TextUtils.isEmpty(kernelVersion)) {
                kernelVersion = System.getProperty("os.version");
            }
            return kernelVersion;
        }
        return kernelVersion;
    }

    public String getLocalLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Density is cached after the first non-zero read; a failure leaves 0 so the next call tries
     * again.
     */
    public float getDeviceDensity() {
        if (screenDesity == 0) {
            try {
                screenDesity = mContext.getResources().getDisplayMetrics().density;
            } catch (Exception e) {
                Logger2.printeException(e);
            }
        }
        return screenDesity;
    }

    public int getDeviceDensityDpi() {
        if (screenDesityDpi == 0) {
            try {
                screenDesityDpi = mContext.getResources().getDisplayMetrics().densityDpi;
            } catch (Exception e) {
                Logger2.printeException(e);
            }
        }
        return screenDesityDpi;
    }

    public String getDeviceManufacture() {
        return Build.MANUFACTURER;
    }

    /**
     * Build.MODEL is URL-encoded before caching, so "Pixel 7" becomes "Pixel+7"; getModel further
     * down returns the raw value instead.
     */
    public String getDeviceModel() {
        if (TextUtils.isEmpty(deviceModel)) {
            try {
                deviceModel = URLEncoder.encode(Build.MODEL, "utf-8");
            } catch (Exception e) {
                Logger2.printeException(e);
            }
        }
        return deviceModel;
    }

    /**
     * 屏幕尺寸，格式为 宽*高，横屏时宽高互换
     */
    public String getDeviceScreenSize() {
        // Computed once per process; later rotations do not change the cached values.
        if (TextUtils.isEmpty(screenSize)) {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            //为了包含状态栏的高度
            display.getRealMetrics(metrics);
            int deviceH = metrics.heightPixels;//高
            int deviceW = metrics.widthPixels;//宽

            // In landscape the metric height is the short side, so the values are swapped: a
            // 2400x1080 landscape reading is stored as "1080*2400" with width "1080", matching the
            // portrait reading.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                screenSize = deviceH + "*" + deviceW;
                screenWidth = deviceH + "";
                screenHeight = deviceW + "";
            } else {
                screenSize = deviceW + "*" + deviceH;
                screenWidth = deviceW + "";
                screenHeight = deviceH + "";

            }
        }
        return screenSize;
    }

    /**
     * 屏幕宽度
     */
    public String getDeviceScreenWidth() {
        // Calls getDeviceScreenSize only to make sure screenWidth has been filled before it is
        // returned.
        this.getDeviceScreenSize();
        return screenWidth;
    }

    /**
     * 屏幕高度
     */
    public String getDeviceScreenHeight() {
        // Calls getDeviceScreenSize only to make sure screenHeight has been filled before it is
        // returned.
        this.getDeviceScreenSize();
        return screenHeight;
    }

    public String getImsi() {
        return "";
    }

    /**
     * 获取基站号
     */
    public String getCellid() {
        // Both location permissions are checked on every call, before the cache.
        if (!PermissionUtils.hasPermission(HyApp.context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return "";
        }
        if (!PermissionUtils.hasPermission(HyApp.context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return "";
        }
        // An empty cellid is looked up again on each call; a successful lookup also fills lac, so
        // a later getLac returns without querying.
        if (TextUtils.isEmpty(cellid)) {
            try {
                int type = tm.getPhoneType();
                switch (type) {
                    case TelephonyManager.PHONE_TYPE_CDMA:
                    case TelephonyManager.PHONE_TYPE_GSM:
                        CellLocation cell = tm.getCellLocation();
                        if (cell != null && cell instanceof GsmCellLocation) {
                            lac = "" + ((GsmCellLocation) cell).getLac();
                            cellid = "" + ((GsmCellLocation) cell).getCid();
                        } else if (cell != null && cell instanceof CdmaCellLocation) {
                            // For CDMA the base station id is stored as both lac and cellid.
                            lac = "" + ((CdmaCellLocation) cell).getBaseStationId();
                            cellid = "" + ((CdmaCellLocation) cell).getBaseStationId();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Logger2.printeException(e);
            }
            // Still null when the cell location was null or of another type, or when the phone
            // type was neither GSM nor CDMA.
            return cellid;
        } else {
            return cellid;
        }
    }

    /**
     * 获取基站信息（lac 和 cellid）
     */
    private void getEnodebInfo() {
        if (!PermissionUtils.hasPermission(HyApp.context, Manifest.permission.READ_PHONE_STATE)) {
            return;
        }
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            int type = tm.getPhoneType();
            switch (type) {
                case TelephonyManager.PHONE_TYPE_CDMA:
                case TelephonyManager.PHONE_TYPE_GSM:
                    CellLocation cell = tm.getCellLocation();
                    if (cell != null && cell instanceof GsmCellLocation) {
                        lac = "" + ((GsmCellLocation) cell).getLac();
                        cellid = "" + ((GsmCellLocation) cell).getCid();
                    } else if (cell != null && cell instanceof CdmaCellLocation) {
                        lac = "" + ((CdmaCellLocation) cell).getBaseStationId();
                        cellid = "" + ((CdmaCellLocation) cell).getBaseStationId();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger2.printeException(e);
        }
    }

    /**
     * 获取 位置区域码
     */
    public String getLac() {
        // Gated by the same two location permissions as getCellid, checked on every call.
        if (!PermissionUtils.hasPermission(HyApp.context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return "";
        }
        if (!PermissionUtils.hasPermission(HyApp.context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return "";
        }
        //通过TelephonyManager获取
        if (TextUtils.isEmpty(lac)) {
            try {
                int type = tm.getPhoneType();
                switch (type) {
                    case TelephonyManager.PHONE_TYPE_CDMA:
                    case TelephonyManager.PHONE_TYPE_GSM:
                        CellLocation cell = tm.getCellLocation();
                        if (cell != null && cell instanceof GsmCellLocation) {
                            lac = "" + ((GsmCellLocation) cell).getLac();
                            cellid = "" + ((GsmCellLocation) cell).getCid();
                        } else if (cell != null && cell instanceof CdmaCellLocation) {
                            lac = "" + ((CdmaCellLocation) cell).getBaseStationId();
                            cellid = "" + ((CdmaCellLocation) cell).getBaseStationId();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Logger2.printeException(e);
            }
        }
        return lac;
    }

    /**
     * 移动国家码（运营商编号前三位）
     */
    public String getMcc() {
        // The network operator string is the MCC followed by the MNC, so "46001" gives mcc "460".
        // An empty result is not cached and is queried again on the next call.
        if (TextUtils.isEmpty(mcc)) {
            try {
                String networkOperator = tm.getNetworkOperator();
                if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() > 2) {
                    mcc = networkOperator.substring(0, 3);
                } else {
                    mcc = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                mcc = "";
            }
        }
        return mcc;
    }

    /**
     * 移动网络码（运营商编号第三位之后）
     */
    public String getMnc() {
        // Takes everything after the first three digits, so "46001" gives "01" and "460" gives "".
        if (TextUtils.isEmpty(mnc)) {
            try {
                String networkOperator = tm.getNetworkOperator();
                if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() > 2) {
                    mnc = networkOperator.substring(3);
                } else {
                    mnc = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                mnc = "";
            }
        }
        return mnc;
    }

    /**
     * Not cached; it returns true when any one build field matches a common emulator pattern. The
     * "unknown" serial only counts below API 26, since Build.SERIAL reports "unknown" to ordinary
     * apps from that level on.
     */
    public boolean isEmulator() {
        String BRAND = Build.BRAND;
        String DEVICE = Build.DEVICE;
        String HARDWARE = Build.HARDWARE;
        String MODEL = Build.MODEL;
        String PRODUCT = Build.PRODUCT;
        String FINGERPRINT = Build.FINGERPRINT;
        String MANUFACTURER = Build.MANUFACTURER;
        String SERIAL = Build.SERIAL;
        // getNetworkOperatorName is null-checked and then read a second time.
        String OPERATOR_NAME = tm.getNetworkOperatorName() == (null) ? "" : tm.getNetworkOperatorName();

        return FINGERPRINT.startsWith("generic")
                || FINGERPRINT.toLowerCase().contains("vbox")
                || FINGERPRINT.startsWith("unknown")
                || BRAND.startsWith("generic")
                || DEVICE.startsWith("generic")
                || MODEL.contains("google_sdk")
                || MODEL.contains("Emulator")
                || MODEL.contains("Android SDK built for x86")
                || "sdk".equals(PRODUCT)
                || "google_sdk".equals(PRODUCT)
                || "goldfish".equals(HARDWARE)
                || MANUFACTURER.contains("Genymotion")
                || (SERIAL.equalsIgnoreCase("unknown") && Build.VERSION.SDK_INT < 26)
                || "android".equalsIgnoreCase(SERIAL)
                || "android".equalsIgnoreCase(OPERATOR_NAME);
    }

    public String getSerialNumber() {
        // The permission is checked on each call, before the cache.
        if (!PermissionUtils.hasPermission(HyApp.context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            if (TextUtils.isEmpty(serialNumber)) {
                // Concatenating with "" turns a null SIM serial into the text "null", which is
                // then cached as non-empty.
                serialNumber = "" + tm.getSimSerialNumber();
            }
            return serialNumber;
        } catch (Exception e) {
            Logger2.printeException(e);
        }
        return "";
    }

    /**
     * 用户的UUID 需要自己生成
     */
    public static String getUUID() {
        // A random UUID followed directly by the current epoch milliseconds with no separator, so
        // the value is never repeated and cannot be derived again.
        return UUID.randomUUID().toString() + String.valueOf(System.currentTimeMillis());
    }

    /**
     * Recomputed on every call; the IMSI prefix is matched against three groups in turn, and no
     * match or an empty IMSI gives "".
     */
    public String getSimOperatorName() {
        String imsi = getImsi();
        if (!TextUtils.isEmpty(imsi)) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46004") || imsi.startsWith("46007")) {
                //中国移动
                carrier = "中国移动";
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46009")) {
                //中国联通
                carrier = "中国联通";
            } else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
                //中国电信
                carrier = "中国电信";
            } else {
                carrier = "";
            }
        } else {
            carrier = "";
        }
        return carrier;
    }

    /**
     * Same prefix groups as getSimOperatorName, mapped to two-letter codes.
     */
    public String getNetworkOperatorAbbreviation() {
        String imsi = getImsi();
        if (!TextUtils.isEmpty(imsi)) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46004") || imsi.startsWith("46007")) {
                //中国移动
                carrierAbbreviation = "CM";
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46009")) {
                //中国联通
                carrierAbbreviation = "CU";
            } else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
                //中国电信
                carrierAbbreviation = "CT";
            } else {
                carrierAbbreviation = "";
            }
        } else {
            carrierAbbreviation = "";
        }
        return carrierAbbreviation;
    }

    /**
     * Reads the SIM state once; an exception stores 0, which then stops any further queries, so
     * later SIM changes are not seen.
     */
    public int getSimState() {
        try {
            if (simState == -1) {
                simState = tm.getSimState();
            }
        } catch (Exception e) {
            simState = 0;
        }
        return simState;
    }

    /**
     * Shares simState with getSimState, so whichever runs first fixes the value for both; true
     * only for SIM_STATE_READY.
     */
    public boolean isSimReady() {
        boolean flag = false;
        try {
            if (simState == -1) {
                simState = tm.getSimState();
            }
        } catch (Exception e) {
            simState = 0;
            e.printStackTrace();
        }
        if (simState == TelephonyManager.SIM_STATE_READY) {
            flag = true;
        }
        return flag;
    }

    /**
     * Falls back to 125 when the setting is missing; a successful read is cached as a string, but
     * the fallback after an exception is not.
     */
    public String getScreenBrightness() {
        if (!TextUtils.isEmpty(brightness)) {
            return brightness;
        }
        int value = 125;
        try {
            value = Settings.System.getInt(HyApp.context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,
                    125);
            return (brightness = String.valueOf(value));
        } catch (Exception e) {
            e.printStackTrace();
            return "" + value;
        }

    }

    /**
     * The first line of /proc/meminfo looks like "MemTotal:  3849216 kB"; splitting on whitespace
     * gives the number at index 1, which is multiplied by 1024 to get bytes and then formatted. If
     * anything fails, 0 bytes is formatted and cached.
     */
    public String getTotalMemory() {
        if (!TextUtils.isEmpty(totalRamMemory)) {
            return totalRamMemory;
        }
        long ramMemory = 0;
        String str1 = "/proc/meminfo";// 系统内存信息文件
        String str2;
        String[] arrayOfString;

        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            str2 = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

            arrayOfString = str2.split("\\s+");
            for (String num : arrayOfString) {
            }
            ramMemory = Long.valueOf(arrayOfString[1]) * 1024;//获得系统总内存，单位是KB，乘以1024转换为Byte
            localBufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        totalRamMemory = Formatter.formatFileSize(HyApp.context, ramMemory);
        return totalRamMemory;
    }

    /**
     * Returns "" unless external storage is mounted; callers treat "" as "no storage".
     */
    private static String getSdCardPath() {
        boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        return exist ? Environment.getExternalStorageDirectory().toString() : "";
    }

    /**
     * 从指定文件中读取内容
     */
    private String getValueFromLocalFile(String path, String filename) {
        // Returns "" when an argument is empty, storage is not mounted, READ_EXTERNAL_STORAGE is
        // missing, the file does not exist or the read fails. Otherwise the whole file is decoded
        // with the platform default charset.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(filename) || TextUtils.isEmpty(getSdCardPath())) {
            return "";
        }
        if (!PermissionUtils.hasPermission(HyApp.context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return "";
        }

        File file = new File(getSdCardPath() + "/" + path, filename);
        if (!file.exists()) {
            return "";
        }
        RandomAccessFile r;
        try {
            r = new RandomAccessFile(file, "r");
            // The buffer is sized from the file length, so the whole file is read in one readFully
            // call.
            byte[] buffer = new byte[(int) r.length()];
            r.readFully(buffer);
            r.close();
            return new String(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 往指定的文件中写入内容，执行该方法需要申请外部存储器的写入权限
     */
    public void writeValueToLocalFile(String path, String filename, String value) {
        // Silently skips the write when an argument is empty, storage is not mounted,
        // PermissionUtils reports no READ_EXTERNAL_STORAGE, or the folder cannot be created.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(filename) || TextUtils.isEmpty(value)
                || TextUtils.isEmpty(getSdCardPath())) {
            return;
        }

        if (!PermissionUtils.hasPermission(HyApp.context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }

        File dir = new File(getSdCardPath() + File.separator + path);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }

        File didFile = new File(dir.getAbsolutePath() + File.separator + filename);
        // An existing file is never overwritten, so the first value written there is the one
        // getValueFromLocalFile keeps returning.
        if (!didFile.exists()) {
            try {
                didFile.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(didFile);
                // Encoded with the platform default charset, the same one getValueFromLocalFile
                // uses to decode.
                outputStream.write(value.getBytes());
                outputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //sdcard总空间
    private long getSdcardSizeTotal() {
        // Block count times block size gives bytes; any failure returns 0.
        long size = 0;
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            size = totalBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    //系统总空间
    private long getRomSpaceTotal() {
        // Same block arithmetic for the data partition; 0 on failure.
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Formats the external and data totals added together, and caches the formatted string.
     */
    public String getTotalStorage() {
        if (!TextUtils.isEmpty(totalStorage)) {
            return totalStorage;
        }
        totalStorage = Formatter.formatFileSize(HyApp.context, getSdcardSizeTotal() + getRomSpaceTotal());
        return totalStorage;
    }

    /**
     * Formats free bytes on the data partition; there is no try block, so StatFs errors reach the
     * caller.
     */
    public static String getRomAvailableSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return Formatter.formatFileSize(HyApp.context, availableBlocks * blockSize);
    }

    /**
     * Formats the total bytes of the data partition; as in getRomAvailableSize, exceptions
     * propagate.
     */
    public static String getRomTotalSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return Formatter.formatFileSize(HyApp.context, blockSize * totalBlocks);
    }

    /**
     * 获取手机剩余SD卡可用容量，单位KB
     */
    public static long getSDAvailableSize() {
        // Divides by 1024 for KB: 1000 free blocks of 4096 bytes give 4096000 / 1024 = 4000; 0 on
        // failure.
        long freeSize = 0;
        try {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            freeSize = availCount * blockSize / 1024;
        } catch (Exception e) {
            Logger2.d("getSDAvailableSize error: " + e.getMessage());
        }
        return freeSize;
    }

    /**
     * 获取手机SD卡容量，单位KB
     */
    public static long getSDTotalSize() {//获取手机SD卡总容量
        // Same KB arithmetic over all blocks of external storage; 0 on failure.
        long allSize = 0;
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long allBlocks = stat.getBlockCount();
            allSize = allBlocks * blockSize / 1024;

        } catch (Exception e) {
            Logger2.d("getSDTotalSize error: " + e.getMessage());
        }
        return allSize;
    }

    public String getResolution() {
        // Joins the cached portrait width and height with "x", for example "1080x2400", whereas
        // getDeviceScreenSize uses "*".
        if (TextUtils.isEmpty(resolution)) {
            try {
                StringBuilder builder = new StringBuilder();
                builder.append(getDeviceScreenWidth());
                builder.append("x");
                builder.append(getDeviceScreenHeight());
                resolution = builder.toString();
            } catch (Exception e) {
                Logger2.printeException(e);
            }

        }
        return resolution;
    }

    /**
     * 判断用户是否开启自动横竖屏切换
     *
     * @param context
     */
    public static boolean getSysRotationStatus(Context context) {
        boolean autoRotation = false;
        try {
            // A value of 1 means auto-rotate is on; a missing setting is caught and reported as
            // false.
            autoRotation = (Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) == 1);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return autoRotation;

    }

    public static boolean isSDCardEnable() {
        try {
            // True only when storage is mounted and its root directory is writable; an exception
            // gives false.
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && Environment.getExternalStorageDirectory().canWrite();
        } catch (Exception e) {
            Logger2.printeException(e);
        }
        return false;
    }

    public static boolean isUsbDebug() {
        int val = 0;
        try {
            // Any value above 0 counts as enabled; a read error gives false.
            val = Settings.Secure.getInt(HyApp.context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
            return val > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 是否鸿蒙 OS
     */
    public static boolean isHarmonyOs() {
        try {
            // The class exists only on some Huawei builds; any Throwable, including
            // ClassNotFoundException, gives false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is invoked with the Class object as receiver, which reflection ignores
            // for a static method.
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
        }
        return false;
    }

    public static String getHarmonyVersion() {
        // Returns "" when the property is unset or cannot be read.
        return getProp("hw_sc.build.platform.version", "");
    }

    /**
     * 获取属性
     *
     * @param property     属性名
     * @param defaultValue 默认值
     * @return 属性值
     */
    private static String getProp(String property, String defaultValue) {
        String value = defaultValue;
        try {
            // Uses the one-argument SystemProperties.get; an empty result or any Throwable leaves
            // defaultValue in place.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            value = (String) (get.invoke(c, property));
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }
    // ---- the names the request headers use ----

    public static DeviceUtil instance() {
        // Same object as getInstance.
        return getInstance();
    }

    /** The install's device id. */
    public static String getUdid() {
        // Same id as getDid, so it shares the SP and file persistence.
        return getInstance().getDid();
    }

    public String getOs() {
        // Prefixes the release string, as in "Android 13".
        return "Android " + Build.VERSION.RELEASE;
    }

    public String getModel() {
        // Raw Build.MODEL, without the URL encoding that getDeviceModel applies.
        return Build.MODEL;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getHardware() {
        return Build.HARDWARE;
    }

    public float getScreenDensity() {
        // Delegates to getDeviceDensity, so it shares its cached value.
        return getDeviceDensity();
    }

    public String getTelecomOperator() {
        // Delegates to getSimOperatorName, which derives the name from the IMSI prefix.
        return getSimOperatorName();
    }
}
