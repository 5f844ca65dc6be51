/*
 * Collects device facts once per process and serves them from a lazily built singleton: an SDK
 * user ID, the telephony device ID, model, manufacturer, OS release and screen size. init fills
 * every field from the Context, and passes the model, manufacturer, release and device ID through
 * formatParamString. The user ID is read back through PreferenceUtils when one was saved before.
 * Otherwise it is hashed from telephony IDs, a CPU serial and a hardware serial, or from a random
 * UUID when all four are empty, and then saved. The CPU serial comes from /proc/cpuinfo through up
 * to three readers, each tried only when the one before returns the "Exception" sentinel.
 */
package com.valsaro.qfsdkbase.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.valsaro.player.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

public class DeviceConstants {

    private static final String TAG = "DeviceConstants";

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * instance.
     */
    private static volatile DeviceConstants mInstance = null;
    /**
     * Set by generateUID; stays null only when no context was given.
     */
    private String mUID;
    private String mSystemVersion;
    private String mDeviceName;
    private String mManufacturer;
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private String mPID;

    /** {@link #UID_GEN_TYPE_RANDOM} when uid is generate by random */
    public static final int UID_GEN_TYPE_RANDOM = 0;
    /** {@link #UID_GEN_TYPE_DEVICE} when uid is generate by device info */
    public static final int UID_GEN_TYPE_DEVICE = 1;
    /** {@link #UID_GEN_TYPE_LOCAL_SAVED} when uid is generate by saved random uid */
    public static final int UID_GEN_TYPE_LOCAL_SAVED = 2;

    /**
     * Overwritten by generateUID with the path that actually produced mUID.
     */
    private int mGenType = UID_GEN_TYPE_RANDOM;
    private Context mContext;

    private DeviceConstants(final Context context) {
        mContext = context;
        init();
    }

    /**
     * Double-checked locking. The context from the first call is kept for the life of the process,
     * and contexts passed later are ignored. The instance is stored in mInstance only after it is
     * initialised, so other threads never see half-filled fields.
     */
    public static DeviceConstants getInstance(final Context context) {
        if (mInstance == null) {
            synchronized (DeviceConstants.class) {
                if (mInstance == null) {
                    DeviceConstants instance = new DeviceConstants(context);
                    instance.init();
                    mInstance = instance;
                }
            }
        }
        return mInstance;
    }

    private void init() {
        // With a null context every field keeps its default: strings stay null and the screen
        // getters fall back to 1080 by 1920.
        if (mContext != null) {
            generateUID(mContext);
            mPID = getDeviceId(mContext);
            mDeviceName = formatParamString(android.os.Build.MODEL);
            mManufacturer = formatParamString(android.os.Build.MANUFACTURER);
            mSystemVersion = formatParamString(android.os.Build.VERSION.RELEASE);

            // The display size is taken once here, so a later rotation or resize is not reflected
            // in the stored width and height.
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;
        }
    }

    /**
     * return sdk generate uid
     * @return uid
     */
    public String getUID() {
        return mUID;
    }

    /** 获取UID生成类型[用以调试确定UID符合预期结果.]
     * @return 返回{@link #UID_GEN_TYPE_RANDOM} 或{@link #UID_GEN_TYPE_DEVICE} 或 {@link #UID_GEN_TYPE_LOCAL_SAVED} */
    public int getGenType() {
        return mGenType;
    }

    public String getSystemVersion() {
        return mSystemVersion;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    /**
     * Joins the encoded manufacturer and model, e.g. "Maker" and "Phone-7" give "Maker_Phone-7".
     */
    public String getDeviceInfomation() {
        return mManufacturer + "_" + mDeviceName;
    }

    /**
     * A zero width, left when init had no context or the display reported none, is replaced by
     * 1080.
     */
    public int getScreenWidth() {
        return mScreenWidth == 0 ? 1080 : mScreenWidth;
    }

    /**
     * Same fallback as the width, with 1920 for the height.
     */
    public int getScreenHeight() {
        return mScreenHeight == 0 ? 1920 : mScreenHeight;
    }

    /**
     * Formatted telephony device ID; "" when the platform returned no ID, null when it could not
     * be read or there was no context.
     */
    public String getPid() {
        return mPID;
    }

    /**
     * format device param
     * @param src input
     * @return param
     */
    private static String formatParamString(String src) {
        // Null becomes the empty string, so callers never get null from here.
        if (src == null) {
            src = "";
        } else {
            try {
                // Spaces and commas become dashes before URL encoding, so "Phone 7,Pro" ends as
                // "Phone-7-Pro"; characters that are not URL-safe are percent-escaped in UTF-8. If
                // encoding threw, the dash-replaced text would be returned.
                src = src.replaceAll(" ", "-");
                src = src.replaceAll(",", "-");
                src = URLEncoder.encode(src, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return src;
    }

    private String checkDeviceParam(final String src) {
        // Null or empty gives "", otherwise every space is removed, e.g. " 12 34 " gives "1234"; a
        // missing ID therefore adds nothing to the concatenated UID source.
        return TextUtils.isEmpty(src) ? "" : src.trim().replaceAll(" ", "");
    }

    /**
     * device id
     * @param context context
     * @return device id from TelephonyManager
     */
    private static String getDeviceId(final Context context) {
        String phoneId = null;
        // try get telephony device id
        try {
            // Any exception here, such as a permission denial on getDeviceId, is swallowed and
            // null is returned; a missing TelephonyManager is logged and also gives null.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                LogUtils.e(TAG, "[NetTools|getDeviceId]Error, cannot get TelephonyManager!");
            } else {
                phoneId = formatParamString(telephonyManager.getDeviceId());
            }
        } catch (Exception e) {
        }

        return phoneId;
    }

    /**
     * <pre>
     *  Generate UID use 4 parameter.
     *  set {@link #UID_GEN_TYPE_LOCAL_SAVED}, when a saved uid exists.
     *  set {@link #UID_GEN_TYPE_DEVICE}, when use 4 parameter.
     *  set {@link #UID_GEN_TYPE_RANDOM}, when 4 parameter all return empty string.
     * </pre>
     *
     * @param context context
     */
    private void generateUID(final Context context) {
        // saved uid first
        String uid = PreferenceUtils.getInstance(context).getUid();
        // A non-empty UID returned by PreferenceUtils is used as is, and no device IDs are read at
        // all.
        if (!TextUtils.isEmpty(uid)) {
            mUID = uid;
            setGenType(UID_GEN_TYPE_LOCAL_SAVED);
            return;
        }
        String deviceid = null;
        String imsi = null;

        // get imei and imsi
        try {
            // IMEI and IMSI share one try, so if getDeviceId throws the IMSI is not read either;
            // both stay null and count as empty below.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceid = tm.getDeviceId();
                imsi = tm.getSubscriberId();
            }
        } catch (Exception e) {
        }

        String cpusn = getCPUSerialNumber();
        String hwsn = getHWSerialNumber(context);

        // generate uid
        String id = checkDeviceParam(deviceid) + checkDeviceParam(imsi) + checkDeviceParam(cpusn) + checkDeviceParam(hwsn);

        // The parts are joined in a fixed order (device ID, IMSI, CPU serial, hardware serial), so
        // the same device gives the same hash input. Only when all four are empty does a random
        // UUID feed the hash, and that UID cannot be rebuilt if the saved value is lost.
        if (!TextUtils.isEmpty(id)) {
            uid = StringUtil.toMD5(id);
            setGenType(UID_GEN_TYPE_DEVICE);
        } else {
            uid = StringUtil.toMD5(UUID.randomUUID().toString());
            setGenType(UID_GEN_TYPE_RANDOM);
        }
        // Saved through PreferenceUtils so a later generateUID call takes the saved branch.
        mUID = uid;
        PreferenceUtils.getInstance(mContext).setUid(mUID);
    }

    /**
     * set gen type
     * @param type type of uid
     */
    private void setGenType(int type) {
        mGenType = type;
    }

    /**
     * The keyword is matched case-sensitively in cpuinfo text; CPU_SERIAL_NUM is the fixed width
     * cut for the second line format; CPU_SERIAL_Exception is the sentinel a reader returns on
     * failure.
     */
    private static final String CPU_SERIAL_KEYWORD = "Serial";
    private static final int CPU_SERIAL_NUM = 17;
    private static final String CPU_SERIAL_Exception = "Exception";

    /**
     * <pre>
     * getCPUSerialNumber:获取CPU序列号
     * 如果异常，返回空字符串
     * </pre>
     *
     * @return 返回CPU序列号
     */
    private String getCPUSerialNumber() {

        // 获取CPU序列号
        String strSerial = getCPUSerialNumberFromFile();

        // Each fallback runs only on the sentinel, not on an empty result, so a file that was read
        // but has no Serial line yields "" and ends the chain here.
        if (strSerial.equals(CPU_SERIAL_Exception)) {
            strSerial = getCPUSerialNumberFromCpuInfo();
        }

        if (strSerial.equals(CPU_SERIAL_Exception)) {
            strSerial = getCPUSerialNumberByCmd();
        }

        // The sentinel never leaves this method; it becomes "" so that it does not enter the UID
        // input.
        if (strSerial.equals(CPU_SERIAL_Exception)) {
            strSerial = "";
        }

        return strSerial;
    }

    /**
     * <pre>
     * getCPUSerialNumberFromFile:获取CPU序列号(从配置文件中获取)
     * </pre>
     *
     * @return 返回CPU序列号
     */
    private static String getCPUSerialNumberFromFile() {
        // Stays "" when readFileToList returns null or no line matches; becomes the sentinel only
        // if readFileToList throws.
        String strSerial = "";
        List<String> list = null;
        try {
            list = FileUtils.readFileToList("/proc/cpuinfo", "UTF-8");
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
            strSerial = CPU_SERIAL_Exception;
        }
        if (list != null) {
            for (String line : list) {
                line = line.trim();
                int index = 0;
                // A line beginning with the keyword, e.g. "Serial : 1234abcd", takes everything
                // after the first colon, trimmed, giving "1234abcd".
                if (line.startsWith(CPU_SERIAL_KEYWORD)) {
                    // 第2种格式
                    index = line.indexOf(":", CPU_SERIAL_KEYWORD.length());
                    index += 1;
                    try {
                        strSerial = line.substring(index).trim();
                        break;
                    } catch (Exception e) {
                        continue;
                    }
                } else if ((index = line.indexOf(CPU_SERIAL_KEYWORD)) != -1) {
                    // 第1种格式
                    index = line.indexOf(": ", index);
                    // A line containing the keyword elsewhere skips past ": " and takes exactly 17
                    // characters. A line too short for that throws, and the loop moves on to the
                    // next line.
                    index += 2;
                    try {
                        strSerial = line.substring(index, index + CPU_SERIAL_NUM);
                        break;
                    } catch (Exception e) {
                        continue;
                    }
                }
            }
        }

        // The first matching line ends the loop. Its value is trimmed and stripped of CR and LF,
        // and an all-zero value is treated as absent and becomes "".
        strSerial = strSerial.trim();

        // 去掉多余的字符串
        strSerial = strSerial.replace("\n", "");
        strSerial = strSerial.replace("\r", "");

        if (strSerial.matches("0+")) {
            strSerial = "";
        }
        return strSerial;
    }

    /**
     * Used with String.matches, which must match the whole string, so "000" matches but "0010"
     * does not.
     */
    private static final String REGEX_ONE_MORE_ZERO = "0+";

    /**
     * <pre>
     * getCPUSerialNumberFromCpuInfo:用IO读取方式读取cpuinfo文件，获取CPU序列号
     * </pre>
     *
     * @return 返回CPU序列号
     */
    public static String getCPUSerialNumberFromCpuInfo() {
        // Parses /proc/cpuinfo line by line with the same two formats as
        // getCPUSerialNumberFromFile, opening the file directly with the default charset; it
        // returns the sentinel when opening or reading fails.
        String cpuSerialNumber = "";
        File file = new File("/proc/cpuinfo");
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String text = null;
            while ((text = bufferedReader.readLine()) != null) {
                int index = 0;
                text = text.trim();
                if (text.startsWith(CPU_SERIAL_KEYWORD)) {
                    // 第2种格式
                    index = text.indexOf(":", CPU_SERIAL_KEYWORD.length());
                    index += 1;
                    try {
                        cpuSerialNumber = text.substring(index).trim();
                        break;
                    } catch (Exception e) {
                        continue;
                    }
                } else if ((index = text.indexOf(CPU_SERIAL_KEYWORD)) != -1) {
                    // 第1种格式
                    // 找到后，再找":"号对应的位置
                    index = text.indexOf(": ", index);
                    // 再向右，偏移2位，跳过":"号和空格，
                    index += 2;

                    try {
                        cpuSerialNumber = text.substring(index, index + CPU_SERIAL_NUM);
                        break;
                    } catch (Exception e) {
                        continue;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
            cpuSerialNumber = CPU_SERIAL_Exception;
        } finally {
            // Closed outermost wrapper first; an IOException from one close skips the remaining
            // closes and is only logged.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }

        // Cleanup mirrors the list reader: trim, drop CR and LF, and map an all-zero value to "".
        cpuSerialNumber = cpuSerialNumber.trim();

        cpuSerialNumber = cpuSerialNumber.replace("\n", "");
        cpuSerialNumber = cpuSerialNumber.replace("\r", "");

        if (cpuSerialNumber.matches(REGEX_ONE_MORE_ZERO)) {
            cpuSerialNumber = "";
        }

        return cpuSerialNumber;
    }

    /**
     * <pre>
     * getCPUSerialNumberByCmd:用cmd方式读取cpuinfo文件，获取CPU序列号
     * </pre>
     *
     * @return 返回CPU序列号
     */
    public static String getCPUSerialNumberByCmd() {
        // Runs cat on /proc/cpuinfo as a child process and appends its whole standard output to
        // one string in 1024-byte chunks, decoding each chunk with the default charset.
        String cpuinfo = "";
        String strSerial = "";
        Process process = null;
        InputStream inputStream = null;
        try {
            String args[] = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder processBuilder = new ProcessBuilder(args);
            process = processBuilder.start();
            inputStream = process.getInputStream();
            byte[] re = new byte[1024];
            int len;
            while ((len = inputStream.read(re)) != -1) {
                cpuinfo = cpuinfo + new String(re, 0, len);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
            // On failure cpuinfo stays "", the substring below then throws, and the sentinel
            // survives as the return value, which getCPUSerialNumber maps to "".
            strSerial = CPU_SERIAL_Exception;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (process != null) {
                    process.destroy();
                }
            } catch (IOException e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }

        // 注意cpuinfo，包含序列号，区分大小写，不能转小调用toLower
        int index = cpuinfo.indexOf(CPU_SERIAL_KEYWORD);
        // Only the first keyword in the whole text is used, taking the 17 characters after the
        // following ": ". With no keyword, index stays -1 and the substring throws and is logged,
        // leaving "" after a good read. Unlike the line readers, nothing is trimmed.
        if (index != -1) {
            // 找到后，再找":"号对应的位置
            index = cpuinfo.indexOf(": ", index);
            // 再向右，偏移2位，，跳过":"号和空格，
            index += 2;
        }

        try {
            strSerial = cpuinfo.substring(index, index + CPU_SERIAL_NUM);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }

        strSerial = strSerial.replace("\n", "");
        strSerial = strSerial.replace("\r", "");

        if (strSerial.matches(REGEX_ONE_MORE_ZERO)) {
            strSerial = "";
        }
        return strSerial;
    }

    /**
     * <pre>
     * getHWSerialNumber:获取硬件序列号
     * </pre>
     *
     * @param context context
     * @return 返回硬件序列号
     */
    private String getHWSerialNumber(Context context) {
        // Stays null if the reflective lookup fails, and formatParamString later turns that null
        // into "".
        String serialnum = null;

        // Hardware serialno, null while it is unknown
        try {
            // android.os.SystemProperties is a hidden platform class, so get(key, default) is
            // reached by reflection; "unknown" comes back when ro.serialno is unset.
            Class<?> c = Class.forName("android.os.SystemProperties");
            final String UNKNOWN_HW_SERIALNO = "unknown";
            Method get = c.getMethod("get", String.class, String.class);
            serialnum = (String) (get.invoke(c, "ro.serialno", UNKNOWN_HW_SERIALNO));
            if (!UNKNOWN_HW_SERIALNO.equals(serialnum)) {
                // A known serial is prefixed with the last dash-separated part of the model,
                // spaces removed, cut so the total is at most 20 characters. For model "AB-X 100"
                // that part is "X100"; with an 18-character serial, 4 + 18 = 22 exceeds 20, so
                // "X1" is prepended. A serial longer than 20 makes the cut negative; the exception
                // is swallowed and the bare serial is kept.
                String[] ida = Build.MODEL.replaceAll(" ", "").split("-");
                String did = ida[ida.length - 1];
                int dide = did.length();
                int snle = serialnum.length();
                if (dide + snle > 20) {
                    serialnum = did.substring(0, 20 - snle) + serialnum;
                } else {
                    serialnum = did + serialnum;
                }
            }
        } catch (Exception e) {
        }
        // Only "unknown" yields null; every other value, null included, goes through
        // formatParamString, so a failed lookup ends as "".
        serialnum = "unknown".equals(serialnum) ? null : formatParamString(serialnum);
        return serialnum;
    }
}
