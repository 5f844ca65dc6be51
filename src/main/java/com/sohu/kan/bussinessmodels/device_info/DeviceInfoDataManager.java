/*
 * Collects device, network, installed-app and runtime-environment facts behind one shared
 * instance, mostly as lazily cached strings. Most getters fill their field from DeviceInfoUtils on
 * the first call and return the cached value afterwards; the IP, DNS and network-class getters
 * query again on every call. Methods without a Context parameter use SnsApplication.getInstance(),
 * so they need the application object to exist first. Most failures are caught, so callers get an
 * empty string, null, zero or a partly filled object instead of an exception. The gid is the only
 * value also persisted, through SharedPreferenceUtility under GID_KEY.
 */
package com.sohu.kan.bussinessmodels.device_info;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.SharedPreferenceUtility;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.sns_pay.http.ApiRequestLogin;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DeviceInfoDataManager {

    //=========================================单例=========================================================

    private DeviceInfoDataManager() {
    }

    /**
     * Created eagerly when the class loads; the private constructor queries nothing, so every
     * field keeps its declared default until a getter runs.
     */
    private static final DeviceInfoDataManager single = new DeviceInfoDataManager();

    public static DeviceInfoDataManager getInstance() {
        return single;
    }

    //=========================================常量变量=========================================================

    private static final String TAG = "DeviceInfoDataManager";

    //Android版本号
    String mAndroidVersion = "";
    /**
     * Cached apart from mAndroidVersion because it carries the "Android " prefix, e.g. "Android "
     * plus the plain version string.
     */
    String mAndroidVersionFull = "";

    //设备生产商
    String mDeviceManufactuer = "";

    //设备型号
    String mBuildModel = "";

    //设备ID
    String mDeviceId = "";

    //SIM卡串号
    String mImsi = "";

    //MAC地址
    String mMacAddress = "";

    //IP地址
    String mIpAddress = "";

    //DNS地址
    String mDnsIpAddress = "";

    //运营商信息
    String mNetworkOperators = "";

    //设备DPI
    String mScreenDensity = "";
    /**
     * Starts as null rather than "", but TextUtils.isEmpty treats null as empty, so the first
     * getScreenDensityRate call still computes it.
     */
    String mScreenDensityRate;

    //分辨率
    String mScreenSize = "";

    //网络类型
    String mNetworkClass = "";

    //APK版本号
    String mVersionName = "";

    //渠道号
    private String channelNum;

    //Gid
    public static final String GID_KEY = "gid_key";
    /**
     * Empty means no gid is known yet; getGid fills it from preferences, getGidFromNet from the
     * server, and setGid directly.
     */
    String mGid = "";

    //User-Agent
    public static String USER_AGENT;

    //应用列表
    private List<ApplicationInfo> mAppData;

    //wifi列表
    private List<ScanResult> scanResultList;

    //vmSign
    private String vmSign;
    //权限列表
    private String[] permissionsList;



    //=========================================getter or setter=========================================================

    public String getAndroidVersion() {
        // Empty or null acts as "not loaded yet", so a source that itself returns empty is asked
        // again on every call; the other cached getters follow the same rule.
        if (TextUtils.isEmpty(mAndroidVersion)) {
            mAndroidVersion = DeviceInfoUtils.getAndroidVersion();
        }
        return mAndroidVersion;
    }

    public String getAndroidVersionFullName() {
        if (TextUtils.isEmpty(mAndroidVersionFull)) {
            mAndroidVersionFull = "Android " + DeviceInfoUtils.getAndroidVersion();
        }
        return mAndroidVersionFull;
    }


    public String getDeviceManufactuer() {
        if (TextUtils.isEmpty(mDeviceManufactuer)) {
            mDeviceManufactuer = DeviceInfoUtils.getDeviceManufactuer();
        }
        return mDeviceManufactuer;
    }

    public String getBuildModel() {
        if (TextUtils.isEmpty(mBuildModel)) {
            mBuildModel = DeviceInfoUtils.getBuildModel();
        }
        return mBuildModel;
    }

    public String getDeviceId(Context context) {
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = DeviceInfoUtils.getDeviceId(context);
        }
        return mDeviceId;
    }

    public String getImsi(Context context) {
        if (TextUtils.isEmpty(mImsi)) {
            mImsi = DeviceInfoUtils.getImsi(context);
        }
        return mImsi;
    }

    public String getMacAddress(Context context) {
        if (TextUtils.isEmpty(mMacAddress)) {
            mMacAddress = DeviceInfoUtils.getMacAddress(context);
        }
        return mMacAddress;
    }

    public String getIpAddress(Context context) {
        // Recomputed on every call, unlike the cached getters; the field only records the latest
        // result.
        mIpAddress = DeviceInfoUtils.getIpAddress(context);
        return mIpAddress;
    }

    public String getDnsIpAddress(Context context) {
        mDnsIpAddress = DeviceInfoUtils.getDnsIpAddress(context);
        return mDnsIpAddress;
    }

    public String getNetworkOperators(Context context) {
        if (TextUtils.isEmpty(mNetworkOperators)) {
            mNetworkOperators = DeviceInfoUtils.getNetworkOperators(context);
        }
        return mNetworkOperators;
    }

    public String getScreenDensity(Context context) {
        if (TextUtils.isEmpty(mScreenDensity)) {
            mScreenDensity = DeviceInfoUtils.getScreenDensity(context);
        }
        return mScreenDensity;
    }

    public String getScreenDensityRate(Context context) {
        if (TextUtils.isEmpty(mScreenDensityRate)) {
            // DisplayMetrics.density is the scale factor against 160 dpi, so a 320 dpi screen
            // gives "2.0"; if the lookup throws, the field stays null and null is returned.
            try {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                mScreenDensityRate = dm.density + "";
            } catch (Exception e) {
            }
        }
        return mScreenDensityRate;
    }

    public String getScreenSize(Context context) {
        if (TextUtils.isEmpty(mScreenSize)) {
            mScreenSize = DeviceInfoUtils.getScreenSize(context);
        }
        return mScreenSize;
    }


    public String getNetworkClass(Context context) {
        mNetworkClass = DeviceInfoUtils.getNetworkClass(context);
        return mNetworkClass;
    }


    public String getVersionName(Context context) {
        if (TextUtils.isEmpty(mVersionName)) {
            mVersionName = DeviceInfoUtils.getVersionName(context);
        }
        return mVersionName;
    }


    public String getGid(Context context) {
        if (TextUtils.isEmpty(mGid)) {
            // A missing key yields the "" default, so the field stays empty and preferences are
            // read again next time.
            mGid = SharedPreferenceUtility.getDefault(context).getValue(GID_KEY, "");
        }
        return mGid;
    }

    /**
     * Goes through getGid, so it also consults stored preferences before reporting empty.
     */
    public boolean isGidEmpty(Context context) {
        return TextUtils.isEmpty(getGid(context));
    }


    public void getGidFromNet(final Context context) {
        LogUtils.d(TAG, "getGidFromNet");
        // The request is asynchronous: this method returns at once and mGid changes only later
        // inside the callback, so callers cannot read the new gid right after calling.
        ApiRequestLogin.getGid(new RequestCallBackListener<ApiBeans.LoginGid>() {
            @Override
            public void onResponse(ApiBeans.LoginGid response, String responseString) {
                try {
                    LogUtils.d(TAG, "response: " + responseString);
                    // A null response or data field throws here and shows the same failure toast
                    // as a network error, leaving mGid unchanged; mGid is assigned before the
                    // write, so a failing write still keeps the new value in memory.
                    mGid = response.data.gid;
                    SharedPreferenceUtility.getDefault(context).setValue(GID_KEY, mGid);

                } catch (Exception e) {
                    ToastModel.showRed(context, "获取Gid失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                // Network or server failure; the cached and stored gid are left as they were.
                ToastModel.showRed(context, "获取Gid失败");
                LogUtils.d(TAG, "onErrorResponse: " + e);
            }
        });
    }

    /**
     * Changes only the in-memory value, not preferences, so a later process start reads whatever
     * was last stored by getGidFromNet.
     */
    public void setGid(String gid) {
        this.mGid = gid;
    }

    /**
     * Only reads USER_AGENT; the value built below is returned without being assigned to it, so
     * the early return applies only when USER_AGENT is set outside this method, and otherwise each
     * call creates a new WebView.
     */
    public String getUA(Context context) {
        if (!TextUtils.isEmpty(USER_AGENT)) {
            return USER_AGENT;
        }
        String Ua = "";
        try {
            WebView mWebViewSave = new WebView(context);
            mWebViewSave.layout(0, 0, 0, 0);
            WebSettings settings = mWebViewSave.getSettings();
            Ua = settings.getUserAgentString();
            if (TextUtils.isEmpty(Ua)) {
                Ua = "";
            }
        } catch (Exception e) {
            // Any failure while creating the view falls back to the JVM http.agent system
            // property, which may be null.
            Ua = System.getProperty("http.agent");
        }
        return Ua;
    }

    /**
     * 手机上所有应用列表数据
     * @return
     */
    public List<ApplicationInfo> getAppList(Activity context) {
        try {
            // mAppData is assigned before the query, so if the query throws the caller gets an
            // empty list and the next call retries; the returned list is the cached object itself,
            // so changes by callers alter the cache.
            if (CollectionUtils.isEmpty(mAppData)) {
                mAppData = new ArrayList<>();
                // GET_UNINSTALLED_PACKAGES also includes packages that were removed while keeping
                // their data.
                List<ApplicationInfo> installedApplications = context.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

                mAppData.clear();
                mAppData.addAll(installedApplications);
            }
        } catch (Exception e) {
        }
        return mAppData;
    }

    /**
     * 手机周围无线Wifi列表，按SSID去重
     * @return
     */
    public List<ScanResult> getNearWifiList() {
        try {
            // Reads the system's last scan results; this method starts no new scan, and an empty
            // result is fetched again next time.
            if (CollectionUtils.isEmpty(scanResultList)) {
                //设置所需获取的WiFi消息为环境中的WiFi
                Context context = SnsApplication.getInstance();
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(context.WIFI_SERVICE);
                //获取周围所有网络列表
                scanResultList = wifiManager.getScanResults();
                // A TreeSet ordered by SSID keeps only the first result seen for each name and
                // sorts the output, e.g. scans B, A, B give A, B; if a comparison throws,
                // scanResultList still holds the raw undeduplicated list from the line above.
                Set<ScanResult> scanResultSet = new TreeSet<>(new Comparator<ScanResult>() {
                    @Override
                    public int compare(ScanResult one, ScanResult two) {
                        return one.SSID.compareTo(two.SSID);
                    }
                });
                scanResultSet.addAll(scanResultList);
                scanResultList = null;
                scanResultList = new ArrayList<ScanResult>(scanResultSet);
            }
        } catch (Exception e) {
        }
        return scanResultList;
    }

    /*
     * 获取连接的wifi
     * @return
     */
    public String getConnectedWifi() {
        String connectedSSID = "";
        try {
            Context context = SnsApplication.getInstance();
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // getSSID wraps a UTF-8 name in double quotes, e.g. "HomeNet" comes back with its
            // quotes; an unknown network gives a placeholder string, and any exception gives "".
            connectedSSID = wifiInfo.getSSID();
        } catch (Exception e) {
        }
        return connectedSSID;
    }

    /**
     * Fields left unset stay null, which marks data that could not be read.
     */
    public class BaseStation {
        public String mcc;
        public String mnc;
        public String lac;
        public String cellId;
    }

    /**
     * 获取当前基站信息
     *
     * @return
     */
    public BaseStation getBaseStationInfo() {
        BaseStation baseStation = new BaseStation();
        try {
            Context context = SnsApplication.getInstance();
            int mcc;
            int mnc;
            int cid;
            int lac;
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            String operator = mTelephonyManager.getNetworkOperator();
            // The operator string is MCC (3 digits) followed by MNC, e.g. "46000" gives mcc "460"
            // and mnc "0" because parsing drops leading zeros; an empty operator makes substring
            // throw, leaving every field null.
            mcc = Integer.parseInt(operator.substring(0, 3));
            mnc = Integer.parseInt(operator.substring(3));
            baseStation.mcc = mcc + "";
            baseStation.mnc = mnc + "";
            boolean isGPSGranted = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean isNetGranted = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            // Cell data is read only with a location permission; without one, lac and cellId stay
            // null while mcc and mnc are filled.
            if ((isGPSGranted || isNetGranted)) {
                switch (mTelephonyManager.getPhoneType()) {
                    case TelephonyManager.PHONE_TYPE_GSM:
                    // PHONE_TYPE_NONE is read as GSM; a null location or another location class
                    // throws and is caught, keeping mcc and mnc, and other phone types leave lac
                    // and cellId null.
                    case TelephonyManager.PHONE_TYPE_NONE:
                        GsmCellLocation gsmcelLocation = (GsmCellLocation) mTelephonyManager.getCellLocation();
                        lac = gsmcelLocation.getLac();
                        cid = gsmcelLocation.getCid();
                        baseStation.lac = lac + "";
                        baseStation.cellId = cid + "";
                        break;
                    case TelephonyManager.PHONE_TYPE_CDMA:
                        CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) mTelephonyManager.getCellLocation();
                        lac = cdmaCellLocation.getNetworkId();
                        cid = cdmaCellLocation.getBaseStationId();
                        baseStation.lac = lac + "";
                        baseStation.cellId = cid + "";
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseStation;
    }

    /**
     * 是否是虚拟机
     * 0-否；1-是
     *
     * @return
     */
    public String getVirtualMachineSign() {
        try {
            if (TextUtils.isEmpty(vmSign)) {
                // SystemProperties is a hidden class reached by reflection; any non-empty value
                // other than "0" becomes "1", e.g. "1" gives "1" and "" gives "0", and if
                // reflection fails vmSign stays null, is returned, and is retried next call.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                vmSign = (String) (get.invoke(c, "ro.kernel.qemu"));
                if (!TextUtils.isEmpty(vmSign) && !vmSign.equals("0")) {
                    vmSign = "1";//是否是虚拟机
                } else {
                    vmSign = "0";//是否是虚拟机
                }
                return vmSign;
            }
        } catch (Exception e) {
        }
        return vmSign;
    }

    /**
     * 判断 rooted
     * @return 0：非root；1：root
     */
    public int isRoot() {
        // Returns an int flag rather than a boolean; only these two paths are checked.
        String binPath = "/system/bin/su";
        String xBinPath = "/system/xbin/su";
        if (new File(binPath).exists() && isExecutable(binPath))
            return 1;
        if (new File(xBinPath).exists() && isExecutable(xBinPath))
            return 1;
        return 0;
    }

    private boolean isExecutable(String filePath) {
        Process p = null;
        try {
            // The first line of ls -l output looks like "-rwxr-xr-x ..."; index 3 is the
            // owner-execute position, so 'x' or setuid 's' counts as executable, while
            // "-rw-r--r--" gives '-' and false; the process is destroyed in finally on every path.
            p = Runtime.getRuntime().exec("ls -l " + filePath);
            // get the output line
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String str = in.readLine();
            if (str != null && str.length() >= 4) {
                char flag = str.charAt(3);
                if (flag == 's' || flag == 'x')
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return false;
    }

    /**
     * @return 当前电量
     */
    public int getBatteryLevel() {
        Context context = SnsApplication.getInstance();
        // A null receiver returns the sticky battery intent without registering anything; "level"
        // is the raw value and the "scale" extra is not read, so it is not normalised here.
        Intent batteryInfoIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryInfoIntent.getIntExtra("level", 0);
        return level;
    }

    /**
     * @return 当前亮度
     */
    public int getScreenBrightness() {
        Context context = SnsApplication.getInstance();
        int value = 0;
        try {
            // Brightness is read in the system's 0 to 255 range; a missing setting throws and
            // leaves 0.
            value = android.provider.Settings.System.getInt(
                    context.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * @return 手机号码
     */
    public String getLineNumber() {
        String lineNumber = "";
        try {
            Context context = SnsApplication.getInstance();
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE the result is ""; with it, getLine1Number may still return
            // null, which is passed through.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            lineNumber = mTelephonyMgr.getLine1Number();

        } catch (Exception e) {

        }
        return lineNumber;
    }

    /**
     * @return ANDROID_ID
     */
    public String getAndroidId() {
        String ANDROID_ID = "";
        try {
            Context context = SnsApplication.getInstance();
            // Any exception leaves the result as "".
            ANDROID_ID = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }
        return ANDROID_ID;
    }

    /**
     * @return 权限列表
     */
    public String[] getPermissionsList() {
        try {
            // Cached after the first lookup; requestedPermissions is null when the manifest
            // requests none, so the lookup then repeats, and the returned array is the cached one
            // itself.
            if(permissionsList==null) {
                Context context = SnsApplication.getInstance();
                PackageManager pm = context.getPackageManager();
                PackageInfo pack = null;
                pack = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                permissionsList = pack.requestedPermissions;
            }
        } catch (Exception e) {
        }
        return permissionsList;
    }

    /**
     * Null until setChannelNum is called; nothing in this class assigns it otherwise.
     */
    public String getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(String channelNum) {
        this.channelNum = channelNum;
    }

    /**
     * 包对象
     */
    public class AppInfo {
        public String appName;//应用名
        public String packageName;//包名
    }
}
