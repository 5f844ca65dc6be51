/*
 * Gathers device, app, storage, screen and telephony details. Stateless queries are static
 * helpers, and the rest hang off a lazily created singleton. Instance getters fill a public field
 * on first success and return it on later calls. A lookup that leaves the field empty, null or
 * zero is tried again on the next call. The Android ID goes through memory, then a persisted
 * preference, then the system value or a generated UUID, and the chosen value is written back. The
 * user agent goes through memory, then a persisted string, then a WebView that may only be created
 * on the main thread.
 */
package unnamed;

import hy.sohu.com.app.HyApp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Caches device, app and telephony facts in instance fields. Most getters compute a value once and
 * return the cached copy while it is non-empty. HyApp.context must be set before first
 * use.
 */
public class DeviceInfo4 {


    /**
     * Returns the value of the named system property.
     */
    public static String getSystemProperty(String name, String defaultValue) {
        // Reads the hidden android.os.SystemProperties.get(String) by reflection; the method is
        // static, so the first invoke argument is ignored. An empty or null result and any
        // Throwable, including the class or method being absent, both return defaultValue, so ""
        // comes back only when the caller passed "" as the default.
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getDeclaredMethod("get", String.class);
            String value = (String) get.invoke(systemProperties, name);
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            return value;
        } catch (Throwable e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static String getFormattedAvailableStorage() {
        File data = Environment.getDataDirectory();
        StatFs stat = new StatFs(data.getPath());
        // Both factors are widened to long before multiplying, so block size times free block
        // count cannot overflow int on large partitions; the byte total is then formatted for
        // display with HyApp.context.
        long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        return Formatter.formatFileSize(HyApp.context, bytesAvailable);
    }

    public static long getSdAvailableSize() {
        try {
            // A null root path or a failing StatFs throws inside the try, and the catch turns it
            // into 0, so 0 means both no free space and unknown.
            File path = StorageUtils2.getExternalStorageRoot();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // The result is in KB: for example 1000 free blocks of 4096 bytes give 4,096,000 /
            // 1024 = 4000.
            return availableBlocks * blockSize / 1024;
        } catch (Exception e) {
            Logger2.logError("getSDAvailableSize error: " + e.getMessage());
            return 0;
        }
    }


    public static long getSdTotalSize() {
        try {
            File path = StorageUtils2.getExternalStorageRoot();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            // Same calculation as getSdAvailableSize, but over all blocks instead of free ones.
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize / 1024; // 单位KB
        } catch (Exception e) {
            Logger2.logError("getSDTotalSize error: " + e.getMessage());
            return 0;
        }
    }

    /**
     * 当设备无法获取唯一标识时，生成UUID作为设备唯一标识
     *
     * @return UUID
     */
    public static String generateUuid() {
        UUID uuid = UUID.randomUUID();
        // The millisecond timestamp digits are appended straight after the 36-character random
        // UUID with no separator.
        return uuid.toString() + String.valueOf(System.currentTimeMillis());
    }

    /**
     * 是否鸿蒙系统
     */
    /** Whether the ROM's Window offers its own status-bar icon colour call. */
    public static boolean isVendorDevice() {
        try {
            // The method is only looked up, never invoked, so just its name and int parameter type
            // have to match.
            android.view.Window.class.getMethod("setStatusBarIconForceDark", int.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public static boolean isHarmonyOs() {
        try {
            // Any Throwable, including a missing class or a null brand failing on toString, counts
            // as not matching.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 判断是否空或者全是零（“0或者0,00,000,000等”）
     *
     * @param str 数据
     */
    public static boolean isEmptyOrZeros(String str) {
        // Blank input is true at once; otherwise every character must be '0', so "000" is true
        // while "0,00" or "0.0" is false because the comma or dot is not a zero.
        if (StringUtil2.isBlankText(str)) {
            return true;
        }
        boolean isZoros = true;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != '0') {
                isZoros = false;
                break;
            }
        }
        return isZoros;
    }

    public static boolean isAdbEnabled() {
        try {
            // The Global ADB_ENABLED key is read through Settings.Secure with default 0; any value
            // above 0 counts as enabled, and a failed read reports false.
            return Settings.Secure.getInt(HyApp.context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否32位,64位
     */
    public static String getCpuBits() {
        // Only a non-empty 64-bit ABI list decides; the "" default makes a missing or unreadable
        // property report "32".
        if (getSystemProperty("ro.product.cpu.abilist64", "").length() > 0) {
            return "64";
        }
        return "32";
    }

    /**
     * 型号
     */
    public String model = "";

    /**
     * 应用程序版本名称
     */
    public String versionName;


    public String appName;

    public String packageName;

    /**
     * -1 marks not yet loaded; getVersionCode reloads while the value is 0 or below.
     */
    public int versionCode = -1;

    /**
     * sim card 状态
     */

    public int simState = -1;

    public TelephonyManager telephonyManager;


    /**
     * Identifier returned by getAndroidId: the system ANDROID_ID or a generated UUID, mirrored in
     * the key_android_id preference.
     */
    public String androidIdCache;

    /**
     * Raw ANDROID_ID cached by getAndroidIdSimple, with no persistence and no generated UUID.
     */
    public String androidIdRaw;


    public static DeviceInfo4 instance;

    public String basebandVersion;

    public Context context;

    public static DeviceInfo4 getInstance() {
        // The first call builds the instance, so the constructor's read of HyApp.context happens
        // then.
        if (instance == null) {
            instance = new DeviceInfo4();
        }
        return instance;
    }

    /**
     * The context comes from HyApp, so that holder must be filled before the first
     * instance is built.
     */
    public DeviceInfo4() {
        context = HyApp.context;
        // The telephony manager is fetched once here and reused by the operator, SIM and emulator
        // checks.
        telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }


    public String totalMemory;

    public String totalStorage;

    public String screenWidth;

    public String screenHeight;

    public String screenResolution;

    /**
     * Width and height joined with "x" by getResolution, unlike screenResolution, which uses "*".
     */
    public String resolution;

    public String screenBrightness;

    public String kernelVersion;

    public int densityDpi;

    public String cpuCount;

    public String supportedAbis;

    public String mobileNetworkCode;

    public String mobileCountryCode;

    public String carrierName;

    public String networkOperatorName;

    public String getMobileCountryCode() {
        // The network operator string is MCC followed by MNC, so the first three characters are
        // the country code: "46001" gives "460". A shorter or empty string stores "", which leaves
        // the field empty so the next call tries again.
        if (TextUtils.isEmpty(mobileCountryCode)) {
            try {
                String operator = telephonyManager.getNetworkOperator();
                if (!TextUtils.isEmpty(operator) && operator.length() > 2) {
                    mobileCountryCode = operator.substring(0, 3);
                } else {
                    mobileCountryCode = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                mobileCountryCode = "";
            }
        }
        return mobileCountryCode;
    }


    public String getMobileNetworkCode() {
        if (TextUtils.isEmpty(mobileNetworkCode)) {
            try {
                String operator = telephonyManager.getNetworkOperator();
                if (!TextUtils.isEmpty(operator) && operator.length() > 2) {
                    // Everything after the three-digit country code is the network code, so
                    // "46001" gives "01". An operator of exactly three characters yields "", which
                    // is retried on the next call.
                    mobileNetworkCode = operator.substring(3);
                } else {
                    mobileNetworkCode = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                mobileNetworkCode = "";
            }
        }
        return mobileNetworkCode;
    }


    public String getCarrierName() {
        // Not cached: each call recomputes carrierName from getSimOperatorCode and overwrites the
        // field. Five-digit operator prefixes map to the two-letter codes below, and any other or
        // empty code gives "".
        String carrierCode = getSimOperatorCode();
        if (!TextUtils.isEmpty(carrierCode)) {
            if (carrierCode.startsWith("46000")
                    || carrierCode.startsWith("46002")
                    || carrierCode.startsWith("46004")
                    || carrierCode.startsWith("46007")) {  //中国移动
                carrierName = "CM";
            } else if (carrierCode.startsWith("46001")
                    || carrierCode.startsWith("46006")
                    || carrierCode.startsWith("46009")) { //中国联通
                carrierName = "CU";
            } else if (carrierCode.startsWith("46003")
                    || carrierCode.startsWith("46005")
                    || carrierCode.startsWith("46011")) { //中国电信
                carrierName = "CT";
            } else {
                carrierName = "";
            }
        } else {
            carrierName = "";
        }
        return carrierName;
    }

    public String getResolution() {
        if (TextUtils.isEmpty(resolution)) {
            try {
                // Both sides come from getScreenSize through the width and height getters, so 1080
                // and 2400 give "1080x2400"; if that lookup throws, the field stays empty and is
                // retried.
                resolution = getScreenWidth() + "x" + getScreenHeight();
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        return resolution;
    }

    public final long getInternalTotalBytes() {
        long blockSize;
        long blockCount;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            blockSize = stat.getBlockSize();
            blockCount = stat.getBlockCount();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        // Total bytes of the data partition as blockSize times blockCount in long arithmetic; a
        // failure returns 0 instead of throwing.
        return blockSize * blockCount;
    }

    public String getScreenBrightness() {
        if (!TextUtils.isEmpty(screenBrightness)) {
            return screenBrightness;
        }
        try {
            // 125 is used when the setting key is absent. On an exception 125 is returned but not
            // stored, so a later call reads the setting again.
            int brightNessVal = Settings.System.getInt(HyApp.context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 125);
            screenBrightness = String.valueOf(brightNessVal);
            return screenBrightness;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(125);
    }



    public final long getExternalTotalBytes() {
        long blockCount;
        long blockSize;
        try {
            File path = StorageUtils2.getExternalStorageRoot();
            StatFs stat = new StatFs(path.getPath());
            blockCount = stat.getBlockCount();
            blockSize = stat.getBlockSize();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        // Same as getInternalTotalBytes but for the external storage root; a null root or StatFs
        // failure gives 0.
        return blockCount * blockSize;
    }

    public String getNetworkOperatorName() {
        if (TextUtils.isEmpty(networkOperatorName)) {
            try {
                // A null or empty name from the telephony manager leaves the field empty, so it is
                // queried again next time.
                networkOperatorName = telephonyManager.getNetworkOperatorName();
            } catch (Exception e) {
                e.printStackTrace();
                networkOperatorName = "";
            }
        }
        return networkOperatorName;
    }

    public String getTotalMemory() {
        if (!TextUtils.isEmpty(totalMemory)) return totalMemory;
        long totalMemorySize = 0;
        String dir = "/proc/meminfo";
        try {
            FileReader fr = new FileReader(dir);
            BufferedReader br = new BufferedReader(fr, 8192);
            // The first line of /proc/meminfo has the form "MemTotal: <n> kB", so splitting on
            // whitespace puts the kilobyte count at index 1: 3901232 kB becomes 3,994,861,568
            // bytes.
            String[] totalMemorys = br.readLine().split("\\s+");

            totalMemorySize =
                    Long.valueOf(totalMemorys[1]) * 1024; //这里得到的是KB数据 转换成字节需要乘1024

            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when reading failed, so a failure stores the formatted size of 0 bytes,
        // which is non-empty and returned on later calls.
        totalMemory = Formatter.formatFileSize(HyApp.context, totalMemorySize);
        return totalMemory;
    }

    public String getTotalStorage() {
        if (!TextUtils.isEmpty(totalStorage)) return totalStorage;
        // External and internal totals are summed before formatting; each side reports 0 on
        // failure, so the sum still formats and is cached.
        totalStorage =
                Formatter.formatFileSize(HyApp.context, getExternalTotalBytes()  + getInternalTotalBytes());
        return totalStorage;
    }


    /**
     * Empty until a WebView lookup succeeds or falls back to the http.agent system property; on
     * the posted path it is set later from the main thread.
     */
    public String userAgent = "";

    public String getUserAgent() {
        // A persisted hit is returned without being copied into this field, so each call repeats
        // the preference read until fetchUserAgent or cacheUserAgent fills the field.
        if (!TextUtils.isEmpty(userAgent)) {
            Logger2.logDebug("initUserAgent var", userAgent);
            return userAgent;
        }
        String cachedUserAgent =
                StartUpSpMigrationProvider.INSTANCE.getString("key_user_agent");
        if (!TextUtils.isEmpty(cachedUserAgent)) {
            Logger2.logDebug("initUserAgent sp", cachedUserAgent);
            return cachedUserAgent;
        }
        return fetchUserAgent(HyApp.context);
    }

    public final String fetchUserAgent(Context context) {
        //WebView 只能在主线程创建，子线程调用时切到主线程获取
        if (Looper.getMainLooper() == Looper.myLooper()) {
            try {
                final WebView webView = new WebView(context);
                webView.layout(0, 0, 0, 0);
                String ua = webView.getSettings().getUserAgentString();
                if (TextUtils.isEmpty(ua)) {
                    ua = "";
                }
                userAgent = ua;
                Logger2.logDebug("initUserAgent1", ua);
            } catch (Exception e) {
                // If creating the WebView or reading its settings fails, the JVM http.agent
                // property is used instead, and that value, possibly null, is still persisted.
                userAgent = System.getProperty("http.agent");
                Logger2.logDebug("initUserAgent2", userAgent);
            }
            StartUpSpMigrationProvider.INSTANCE.putString("key_user_agent", userAgent);
            return userAgent;
        } else {
            // Off the main thread the lookup is posted to the main looper and this call returns ""
            // at once. The field and the persisted value are filled only when the Runnable runs,
            // so callers see the agent on a later call.
            Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger2.logDebug("initUserAgent thread", Thread.currentThread().getName());
                    try {
                        final WebView webView = new WebView(context);
                        webView.layout(0, 0, 0, 0);
                        String ua = webView.getSettings().getUserAgentString();
                        if (TextUtils.isEmpty(ua)) {
                            ua = "";
                        }
                        userAgent = ua;
                        Logger2.logDebug("initUserAgent1", userAgent);
                    } catch (Exception e) {
                        userAgent = System.getProperty("http.agent");
                        Logger2.logDebug("initUserAgent2", userAgent);
                    }
                    StartUpSpMigrationProvider.INSTANCE.putString("key_user_agent", userAgent);
                }
            });
            Logger2.logDebug("initUserAgent3", "null");
            return "";
        }

    }

    public void cacheUserAgent(Context context) {
        // Fills the cache without returning it. It stops early if the field or the persisted value
        // is already set; otherwise it runs the WebView lookup on the calling thread with no
        // thread check, and any exception falls back to http.agent.
        if (!TextUtils.isEmpty(userAgent)) {
            Logger2.logDebug("initUserAgent 7", userAgent);
            return;
        }
        String cachedUserAgent =
                StartUpSpMigrationProvider.INSTANCE.getString("key_user_agent");
        if (!TextUtils.isEmpty(cachedUserAgent)) {
            Logger2.logDebug("initUserAgent 8", cachedUserAgent);
            return;
        }
        try {
            final WebView webView = new WebView(context);
            webView.layout(0, 0, 0, 0);
            String ua = webView.getSettings().getUserAgentString();
            if (TextUtils.isEmpty(ua)) {
                ua = "";
            }
            userAgent = ua;
            Logger2.logDebug("initUserAgent 5", userAgent);
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
            Logger2.logDebug("initUserAgent 6", userAgent);
        }
        StartUpSpMigrationProvider.INSTANCE.putString("key_user_agent", userAgent);
    }

    public String getDeviceIdPlaceholder() {
        return "";
    }

    public boolean isEmulator() {
        String BRAND = Build.BRAND;
        String DEVICE = Build.DEVICE;
        String HARDWARE = Build.HARDWARE;
        String MODEL = Build.MODEL;
        String PRODUCT = Build.PRODUCT;
        String FINGERPRINT = Build.FINGERPRINT;
        String MANUFACTURER = Build.MANUFACTURER;
        String carrierName =
                telephonyManager.getNetworkOperatorName() == null ? "" : telephonyManager.getNetworkOperatorName();
        // Any single match counts: generic, vbox or unknown fingerprints, SDK or emulator model
        // and product names, the goldfish hardware name, a manufacturer marker, or a network
        // operator named "android" in any case.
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
                || "android".equalsIgnoreCase(carrierName);
    }

    /**
     * 获取运营商编码
     */
    public String getSimOperatorCode() {
        return "";
    }

    public boolean hasSimCard() {
        boolean hasSimCard = false;
        try {
            // The SIM state is read once and cached; an exception stores 0 (SIM_STATE_UNKNOWN),
            // which is cached too. Only SIM_STATE_READY counts, so absent, locked or unknown
            // states all return false.
            if (simState == -1) {
                simState = telephonyManager.getSimState();
            }
        } catch (Exception e) {
            simState = 0;
            e.printStackTrace();
        }
        switch (simState) {
            case TelephonyManager.SIM_STATE_READY:
                hasSimCard = true;
                break;
            default:
                break;
        }
        return hasSimCard;
    }

    public final boolean isTabletByScreenSize() {
        WindowManager wm = (WindowManager) HyApp.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // The diagonal in inches comes from pixels over per-axis dpi: 1200 px at 200 xdpi is 6 in,
        // 1600 px at 200 ydpi is 8 in, and the diagonal of 10 in meets the 8-inch threshold.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        boolean isPadFromScreenSize = screenInches >= 8.0;
        Logger2.logDebug("pado", "screenInches:" + screenInches);
        Logger2.logDebug("pado", "isPad isPadFromScreenSize:" + isPadFromScreenSize);
        return isPadFromScreenSize;
    }

    public final boolean isTabletByLayout() {
        // The size bits of screenLayout are masked out; LARGE and XLARGE pass, NORMAL and SMALL do
        // not.
        boolean isPadFromLayout = (HyApp.context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        return isPadFromLayout;
    }

    public final boolean isTabletByProperty() {
        boolean isPadFromProperty = false;
        // Only a whole-string, case-insensitive "tablet" counts, so a value such as
        // "tablet,nosdcard" returns false.
        String mode = getSystemProperty("ro.build.characteristics", "default");
        if (mode != null && mode.equalsIgnoreCase("tablet")) {
            isPadFromProperty = true;
        }
        Logger2.logDebug("pado", "isPad isPadFromProperty:" + isPadFromProperty);
        return isPadFromProperty;
    }

    public boolean isTablet() {
        try {
            // The checks short-circuit, so the property read and the display metrics run only when
            // the earlier checks are false; any exception, for example from the window service,
            // gives false.
            return isTabletByLayout()
                    || isTabletByProperty()
                    || isTabletByScreenSize();
        } catch (Exception e) {
            return false;
        }
    }

    public void logSentryProguardUuid() {
        String uuid;
        try {
            // The meta-data string is reported through Logger2.reportThrowable, and an absent key
            // reports null. A missing package, or a null metaData bundle caught as Exception, is
            // first reported as an error, and then a fixed fallback value is reported in its
            // place.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            uuid = bundle.getString("io.sentry.proguard-uuid");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Logger2.reportThrowable(new Throwable("wxq--- sentry mapping NameNotFoundException = " + e.getMessage()));
            uuid = "aaaa0000-bbbb-cccc-0000-000000000000";
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.reportThrowable(new Throwable("wxq--- sentry mapping Exception = " + e.getMessage()));
            uuid = "aaaa0000-bbbb-cccc-0000-000000000000";
        }

        Throwable event = new Throwable("wxq--- sentry mapping ProguardUuid = " + uuid);
        Logger2.reportThrowable(event);
    }



    public String getAndroidId() {
        // The in-memory value is used unless it is blank or all zeros. Next comes the persisted
        // key_android_id, then the system ANDROID_ID. A blank or all-zero system value is replaced
        // by generateUuid, and the chosen value is persisted, so later launches reuse it even if
        // the system value changes.
        if (!isEmptyOrZeros(androidIdCache)) {
            return androidIdCache;
        }
        if (isEmptyOrZeros(SpUtilMigrations.getInstance().getString(
                "key_android_id", ""))) {
            try {
                String androidIdOrigin = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                androidIdCache = androidIdOrigin;
                if (isEmptyOrZeros(androidIdCache)) {
                    androidIdCache = generateUuid();
                }
                SpUtilMigrations.getInstance().putString("key_android_id", androidIdCache);
            } catch (Exception e) {
                //生成uuid作为androidId并保存
                e.printStackTrace();
                // A failed system lookup takes the same path as a zero ID: a fresh UUID that is
                // stored and persisted.
                androidIdCache = generateUuid();
                SpUtilMigrations.getInstance().putString("key_android_id", androidIdCache);
            }
        } else {
            //直接获取已保存的androidId
            androidIdCache = SpUtilMigrations.getInstance().getString("key_android_id", "");
        }
        return androidIdCache;
    }

    public String getAndroidIdSimple() {
        if (TextUtils.isEmpty(androidIdRaw)) {
            try {
                String androidIdOrigin = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // Appending "" turns a null ANDROID_ID into the four-character string "null",
                // which is non-empty and so stays cached.
                androidIdRaw = androidIdOrigin + "";
            } catch (Exception e) {
                e.printStackTrace();
                androidIdRaw = "0000000000000000";
            }
        }
        return androidIdRaw;
    }

    public String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public String getAppName() {
        // Resolves the label of the app's own package and casts it to String; on any failure the
        // field stays empty and the lookup repeats next call.
        if (TextUtils.isEmpty(appName)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                appName = (String)packageManager.getApplicationLabel(
                        packageManager.getApplicationInfo(packageInfo.packageName, 0));
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        return appName;
    }


    public String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            try {
                // Cached after the first successful read; a failure leaves the field empty and
                // logs the exception.
                packageName = context.getPackageName();
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        return packageName;
    }

    public int getVersionCode() {
        // The read repeats while the value is 0 or below, so both the -1 start value and an
        // unchanged value after a failed lookup trigger another read.
        if (versionCode <= 0) {
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                versionCode = info.versionCode;
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        return versionCode;
    }

    public String getVersionName() {
        // Like getVersionCode, an empty or null versionName leaves the field empty and is looked
        // up again.
        if (TextUtils.isEmpty(versionName)) {
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName;
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        return versionName;
    }

    public String getBasebandVersion() {
        // The two-argument SystemProperties.get returns its given default text for a missing
        // property. Build.getRadioVersion is used only when reflection throws or returns empty. A
        // null result is stored but does not count as cached, so the lookup runs again next call.
        if (!TextUtils.isEmpty(basebandVersion)) return basebandVersion;
        String baseBandVersion = null;
        try {
            @SuppressLint("PrivateApi") Class<?> cl = Class.forName("android.os.SystemProperties");
            Object invoker = null;
            Method m = cl.getMethod("get", new Class[]{String.class, String.class});
            Object result = m.invoke(invoker, new Object[]{"gsm.version.baseband", "no message"});
            baseBandVersion = (String) result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(baseBandVersion)) {
            baseBandVersion = Build.getRadioVersion();
        }
        basebandVersion = baseBandVersion;
        return basebandVersion;
    }

    public String channel;

    public String getChannel(Context context) {
        try {
            // The channel is read first as an int meta-data value. If that gives "0", it is read
            // as a string with default "0", since a string entry read as int yields 0.
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            channel = String.valueOf(bundle.getInt("UMENG_CHANNEL", 0));
            if (channel == null || "0".equals(channel)) {
                channel = bundle.getString("UMENG_CHANNEL", "0");
            }


            // Still "0" after both meta-data reads means no channel was declared there, so a
            // channel read by ChannelReader replaces it when non-empty.
            if (channel == null || "0".equals(channel)) {
                //元数据中没有渠道时，尝试读取 walle 渠道
                String channelWalle = ChannelReader.getChannel(context.getApplicationContext());
                if (channelWalle != null && channelWalle.length() > 0) {
                    channel = channelWalle;
                    Logger2.logDebug("wxq---", "channelWalle = " + channel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a null metaData bundle, sets "-1", which is non-empty and so
            // returned on later calls.
            channel = "-1";
        }
        Logger2.logDebug("wxq---","channel = " + channel);
        // An unresolved "0" or null becomes "-3", so callers can tell not found (-3) from lookup
        // failed (-1); both are cached because they are non-empty.
        if (channel == null || "0".equals(channel)) {
            channel = "-3";
        }
        return channel;
    }


    public String getCpuCount() {
        if (!TextUtils.isEmpty(cpuCount)) return cpuCount;
        int cpuCountNum = 0;
        try {
            // Counts directory entries accepted by cpuDirFilter; only SecurityException is caught,
            // and a count of 0 is cached as "0".
            cpuCountNum = new File("/sys/devices/system/cpu/").listFiles(cpuDirFilter).length;
        } catch (SecurityException e) {
            cpuCountNum = 0;
        }
        cpuCount = String.valueOf(cpuCountNum);
        return cpuCount;
    }

    public String getSupportedAbis() {
        if (supportedAbis != null && !TextUtils.isEmpty(supportedAbis)) return supportedAbis;
        // ABIs are joined with commas and the trailing comma is cut, so [arm64-v8a, armeabi-v7a]
        // becomes "arm64-v8a,armeabi-v7a". An empty array makes substring(0, -1) throw, which is
        // caught and leaves the field null.
        String[] aBis = Build.SUPPORTED_ABIS;
        StringBuilder stringBuilder = new StringBuilder();
        for (String aBi : aBis) {
            stringBuilder.append(aBi);
            stringBuilder.append(",");
        }
        try {
            supportedAbis =
                    stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return supportedAbis;
    }


    /**
     * Gets screen density in dots per inch (dpi).
     */
    public int getDensityDpi() {
        // 0 means not loaded; a failed lookup leaves it 0, so the next call retries.
        if (densityDpi == 0) {
            try {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                densityDpi = dm.densityDpi;
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        return densityDpi;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        if (TextUtils.isEmpty(model)) {
            try {
                // The model is URL-encoded as UTF-8, so spaces become "+" ("AB 12" becomes
                // "AB+12"); this encoded form is what gets cached and returned.
                model = URLEncoder.encode(Build.MODEL, "utf-8");
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        return this.model;
    }

    public String getScreenHeight() {
        // getScreenSize must run first because it is what fills screenHeight.
        getScreenSize();
        return screenHeight;
    }

    public String getScreenSize() {
        // Real metrics include system decorations. In landscape, height and width are swapped so
        // values are stored in portrait order: a 2400x1080 landscape reading becomes "1080*2400"
        // with width 1080. All three fields are set once, so later rotation does not change them.
        if (TextUtils.isEmpty(screenResolution)) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getRealMetrics(dm);
            int hPixels = dm.heightPixels;
            int wPixels = dm.widthPixels;
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                screenResolution = hPixels + "*" + wPixels;
                screenWidth = hPixels + "";
                screenHeight = wPixels + "";
            } else {
                screenResolution = wPixels + "*" + hPixels;
                screenWidth = wPixels + "";
                screenHeight = hPixels + "";
            }
        }
        return screenResolution;
    }


    public String getScreenWidth() {
        getScreenSize();
        return screenWidth;
    }

    public String getKernelVersion() {
        // The version token parsed from /proc/version is preferred. A null or empty result falls
        // back to the os.version system property, and either value is cached only when non-empty.
        if (!TextUtils.isEmpty(kernelVersion)) return kernelVersion;

        //方法1:
        String cpu = readKernelVersion();
        if (!TextUtils.isEmpty(cpu)) {
            kernelVersion = cpu;
            return kernelVersion;
        } else {
            //方法2
            cpu = System.getProperty("os.version");
            kernelVersion = cpu;
            return kernelVersion;
        }
    }

    public final String readKernelVersion() {
        String kernelVersion = null;
        Process process = null;
        try {
            // cat runs as a child process; if exec throws, the process stays null and the method
            // returns null.
            process = Runtime.getRuntime().exec("cat /proc/version");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (process != null) {
            final InputStream is = process.getInputStream();
            final InputStreamReader isr = new InputStreamReader(is);
            final BufferedReader br = new BufferedReader(isr, 8192);
            final StringBuilder log = new StringBuilder();
            try {
                String line;
                while ((line = br.readLine()) != null) {
                    // Lines are appended with no separator, so multi-line output runs together.
                    log.append(line);
                }
            } catch (Exception e) {
                Logger2.reportThrowable(new Throwable("Device" + e.getMessage() + "：" + android.os.Build.VERSION.SDK_INT));
            } finally {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The child process is destroyed after reading, in finally, even when reading
                // failed.
                process.destroy();
            }
            if (!"".equals(log.toString())) {
                try {
                    // The token after "version " is taken: "Linux version 4.14.186-perf+
                    // (build@host) ..." gives "4.14.186-perf+".
                    int realIndex = log.indexOf("version ");
                    String result = log.substring(realIndex + 8);
                    int spaceIndex = result.indexOf(" ");
                    if (result.length() > 0) {
                        kernelVersion = result.substring(0, spaceIndex > result.length() ? result.length() : spaceIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return kernelVersion;
    }

    /**
     * Filter shared by getCpuCount for counting per-core directories.
     */
    public final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            // Pattern.matches needs the whole name to match, so cpu0 to cpu9 pass while cpufreq,
            // cpuidle and cpu10 do not.
            return Pattern.matches("cpu[0-9]", pathname.getName());
        }
    };

    public String getLanguage2() {
        // Language code of the default locale at call time, such as "zh" or "en", with no caching.
        return Locale.getDefault().getLanguage();
    }
}
