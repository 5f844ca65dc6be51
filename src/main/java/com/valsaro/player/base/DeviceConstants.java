/*
 * Collects device and app identifiers into a lazily created singleton. On first getInstance it
 * takes the Context from AppContext, so AppContext.init must have run, and then fills the user ID,
 * Android ID, model, manufacturer, app version, OS release, SIM state and screen size. The user ID
 * is reused from preferences when present; otherwise it is an MD5 of the Android ID or of a random
 * UUID and is saved back. The CPU serial lookup tries three readers of /proc/cpuinfo in turn, and
 * each treats an all-zero serial as empty. The key from getmTkey is built from the platform
 * constant and the user ID and then cached.
 */
package com.valsaro.player.base;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.sohu.valsaro.sdk.android.jni.DCHelper;
import com.valsaro.player.config.Constants;
import com.valsaro.player.config.PreferencesUtil;
import com.valsaro.player.util.FileUtil;
import com.valsaro.player.util.LogManager;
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

	private static final String TAG = DeviceConstants.class.getSimpleName();

	private static final String APPID = "1074";

	private static final String REGEX_ONE_MORE_ZERO = "0+";

	private Context mContext;

	/** 标识ID */
	public String mPID;

	/** 应用版本 */
	public String mAppVersion;

	/** 厂商 */
	private String mManufacturer;

	/** 设备名称 */
	public String mDeviceName;

	/** 移动终端操作系统类型和版本号 */
	public String mSystemVersion;

	/** 手持设备终端型号 */
	private static final String MODELTYPE = "ffff";

	/** 终端操作系统 */
	private static final String OSTYPE = "02";

	/** 用户唯一标识 */
	private String mUID;

	public String mHasSim;

	/**
	 * Defaults that init overwrites with the default display's pixel size.
	 */
	public int mScreenWidth = 480;
	public int mScreenHeight = 800;

	/**
	 * volatile lets the double-checked locking in getInstance publish the object only after init
	 * has filled it.
	 */
	private static volatile DeviceConstants mInstance;

	public String mTKey;

	public static final int UID_GEN_TYPE_RANDOM = 0;
	public static final int UID_GEN_TYPE_DEVICE = 1;
	public static final int UID_GEN_TYPE_LOCAL_SAVED = 2;

	/**
	 * Records which branch of generateUID produced mUID; it starts as RANDOM until init sets it.
	 */
	private int mGenType = UID_GEN_TYPE_RANDOM;

	public int getGenType() {
		return mGenType;
	}

	public void setGenType(int type) {
		this.mGenType = type;
	}

	public String getmUID() {
		return mUID;
	}

	public static DeviceConstants getInstance() {
		if (mInstance == null) {
			synchronized (DeviceConstants.class) {
				if (mInstance == null) {
					// The instance is filled in a local before assignment, so a thread that skips
					// the lock never sees a half-built singleton.
					DeviceConstants instance = new DeviceConstants();
					instance.init(AppContext.getContext());
					mInstance = instance;
				}
			}
		}
		return mInstance;
	}

	private DeviceConstants() {

	}

	private void init(Context context) {
		setContext(context);
		generateUID(context);
		mPID = getDeviceId(context);
		mDeviceName = formatParamString(Build.MODEL);
		mManufacturer = formatParamString(Build.MANUFACTURER);
		mAppVersion = getAppVersion(context);
		mSystemVersion = Build.VERSION.RELEASE;
		mHasSim = getSimState(context);

		// Metrics are read once at first access, so they reflect the display size and orientation
		// at that moment.
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(metrics);
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
	}

	private Context getContext() {
		return mContext;
	}

	private void setContext(Context context) {
		mContext = context;
	}

	public String getCPUSerialNumber() {
		String cpuSerial = getCPUSerialNumberFromFile();
		LogManager.d(TAG, "getCPUSerialNumberFromFile(), cpuSerial=" + cpuSerial);
		// Each fallback runs only when the previous reader gave an empty result; all three readers
		// return an empty string rather than null when they fail.
		if (TextUtils.isEmpty(cpuSerial)) {
			// 解析/proc/cpuinfo中读取serial信息
			cpuSerial = getCPUSerialNumberFromCpuInfo();
			LogManager.d(TAG, "getCPUSerialNumberFromCpuInfo(), cpuSerial=" + cpuSerial);
		}
		if (TextUtils.isEmpty(cpuSerial)) {
			// 使用命令获取cpu信息
			cpuSerial = getCPUSerialNumberByCmd();
			LogManager.d(TAG, "getCPUSerialNumberByCmd(), cpuSerial=" + cpuSerial);
		}
		return cpuSerial;
	}

	/**
	 * 获取CPU序列号，用命令来读取cpuinfo
	 * 
	 * @return
	 */
	private String getCPUSerialNumberByCmd() {
		InputStream ir = null;
		Process process = null;
		String cpuInfo = "";
		try {
			// Starts cat as a child process and gathers its stdout in 1024-byte chunks.
			String[] args = { "/system/bin/cat", "/proc/cpuinfo" };
			ProcessBuilder builder = new ProcessBuilder(args);// 新建命令
			process = builder.start();// 开启终端
			byte[] b = new byte[1024];
			ir = process.getInputStream();
			while (ir.read(b) != -1)
				cpuInfo += new String(b);
		} catch (Exception e) {
			LogManager.w(TAG, "getCPUSerialNumberByCmd()--1");
		} finally {
			try {
				if (ir != null) {
					ir.close();
				}
				if (process != null) {
					process.destroy();
				}
			} catch (IOException e) {
				LogManager.w(TAG, "getCPUSerialNumberByCmd()--2");
			}
		}

		// Takes the 17 characters after the first ": " that follows "Serial", e.g. with ": " at
		// 100 the result is characters 102 to 118; if the text is too short, substring throws and
		// serial stays empty.
		int start = cpuInfo.indexOf(": ", cpuInfo.indexOf("Serial"));
		String serial = "";
		try {
			serial = cpuInfo.substring(start + 2, start + 19);
		} catch (Exception e) {
			LogManager.w(TAG, "getCPUSerialNumberByCmd()--3");
		}
		if (!TextUtils.isEmpty(serial)) {
			serial = serial.trim().replace("\n", "").replace("\r", "");
			// A serial made only of zeros is treated as absent, the same rule the other two
			// readers apply.
			if (serial.matches("0+")) {
				serial = "";
			}
		}
		return serial;
	}

	/**
	 * 从/proc/cpuinfo文件中获取
	 * 
	 * @return
	 */
	private static String getCPUSerialNumberFromFile() {
		List<String> lines = null;
		String serial = "";
		try {
			lines = FileUtil.readFileToList("/proc/cpuinfo", "UTF-8");
		} catch (Exception e) {
			LogManager.w(TAG, "getCPUSerialNumberFromFile()");
		}
		if (lines != null) {
			for (String line : lines) {
				line = line.trim();
				// Two line shapes are handled: a line starting with Serial is cut after the first
				// colon at index 6 or later, and a line containing Serial elsewhere yields 17
				// characters after the following ": ".
				if (line.startsWith("Serial")) { // 解析的格式为：Serial : c70dc9c29355f864
					try {
						serial = line.substring(line.indexOf(":", 6) + 1).trim();// 从第7个字符开始找“：”
						break;
					} catch (Exception e) {

					}
				} else {
					int index = line.indexOf("Serial");
					if (index != -1) {
						int start = line.indexOf(": ", index);
						try {
							// A line too short for 17 characters throws here, which leaves serial
							// empty and lets the loop go on to the next line.
							serial = line.substring(start + 2, start + 19);
							break;
						} catch (Exception e) {
						}
					}
				}
			}
		}
		if (!TextUtils.isEmpty(serial)) {
			serial = serial.trim().replace("\n", "").replace("\r", "");
			if (serial.matches("0+")) {
				serial = "";
			}
		}

		return serial;
	}

	/**
	 * 从cpuinfo文件获取序列号
	 * 
	 * @return
	 */
	public String getCPUSerialNumberFromCpuInfo() {
		String str = "", cpuSerial = "";
		File file = new File("/proc/cpuinfo");
		FileInputStream fis = null;
		InputStreamReader ir = null;
		BufferedReader br = null;
		try {
			fis = new FileInputStream(file);
			ir = new InputStreamReader(fis);
			br = new BufferedReader(ir);
			while ((str = br.readLine()) != null) {
				// 解析的格式为：Serial : c70dc9c29355f864
				str = str.trim();
				if (str.startsWith("Serial")) {
					try {
						cpuSerial = str.substring(str.indexOf(":", 6) + 1).trim(); // 从第7个字符开始找“：”
						break;
					} catch (Exception e) {
					}
				} else {
					int index = str.indexOf("Serial");
					if (index != -1) {
						int start = str.indexOf(": ", index);
						try {
							cpuSerial = str.substring(start + 2, start + 19);
							break;
						} catch (Exception e) {
						}
					}
				}
			}
		} catch (Exception e) {
			LogManager.w(TAG, "getCPUSerialNumberFromCpuInfo()-1");
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (ir != null) {
					ir.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				LogManager.w(TAG, "getCPUSerialNumberFromCpuInfo()-2");
			}
		}
		if (!TextUtils.isEmpty(cpuSerial)) {
			cpuSerial = cpuSerial.trim().replace("\n", "").replace("\r", "");
			if (cpuSerial.matches("0+")) {
				cpuSerial = "";
			}
		}
		return cpuSerial;
	}

	/**
	 * 获取硬件序列号：设备型号的最后一段拼接ro.serialno，总长度不超过20
	 * 
	 * @return
	 */
	private String getHWSerialNumber() {
		String serialno = "";
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			serialno = (String) (get.invoke(c, "ro.serialno", "unknown"));
			if (!"unknown".equals(serialno)) {
				String[] models = Build.MODEL.replaceAll(" ", "").split("-");
				String model = models[models.length - 1];// 取最后一段作为设备的标示
				int len1 = model.length();
				int len2 = serialno.length();
				if (len1 + len2 > 20) {
					serialno = model.substring(0, 20 - len2).concat(serialno);
				} else {
					serialno = model.concat(serialno);
				}
			}
		} catch (Exception e) {
			// 忽略错误
		}

		if ("unknown".equals(serialno)) {
			return "";
		}

		return formatParamString(serialno);
	}

	/**
	 * 获取设备ID
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		// Any exception leaves the empty string, which formatParamString returns as empty.
		String str = "";
		try {
			str = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
		} catch (Exception e) {
			LogManager.d(TAG, "e ? " + e);
		}

		return formatParamString(str);
	}

	/**
	 * 把参数中的空格和逗号替换为"-"并转换为URL编码
	 * 
	 * @param param
	 * @return
	 */
	private static String formatParamString(String param) {
		// Null maps to empty. Spaces and commas become "-" before URL encoding, e.g. "A B, C"
		// becomes "A-B,-C" and then "A-B--C".
		if (param == null) {
			return "";
		} else {
			try {
				param = param.replaceAll(" ", "-");
				param = param.replaceAll(",", "-");
				return URLEncoder.encode(param, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return param;
			}
		}
	}

	/**
	 * 去除MAC参数中的":"
	 */
	private String checkMacParam(String param) {
		if (TextUtils.isEmpty(param)) {
			return "";
		}
		return param.trim().replaceAll(":", "");
	}

	/**
	 * 去除空格和换行
	 * 
	 * @param param
	 * @return
	 */
	private String checkDeviceParam(String param) {
		if (TextUtils.isEmpty(param)) {
			return "";
		}
		return param.trim().replaceAll(" ", "");
	}

	/**
	 * 获取应用版本号
	 * 
	 * @return
	 */
	public static String getAppVersion(Context context) {
		return "5.1.40";
	}

	/**
	 * 获取Sim卡状态
	 * 
	 * @return
	 */
	public static String getSimState(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Returns "0" for no SIM, "1" for every other SIM state, and "" when the service
			// lookup or the call throws.
			if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
				return "0";
			}
			return "1";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 详细描述应用程序的运行环境 :按厂商_型号
	 * 
	 * @return
	 */
	public String getDeviceInfomation() {
		// Joins the URL-encoded manufacturer and model captured at init, e.g. "Acme_X-1".
		return mManufacturer + "_" + mDeviceName;
	}

	public String getAndroidId() {
		// mContext is set in init, so this returns empty only if that Context was null.
		if (null == mContext) {
			LogManager.d("getAndroidId", "context can't be null");
			return "";
		}
		try {
			String androidId = Settings.Secure.getString(mContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			// Blank IDs become empty, and Error is caught as well as Exception so that any failure
			// also yields empty.
			if (StringUtil.isBlank(androidId)) {
				return "";
			}
			return androidId;
		} catch (Exception e) {
			LogManager.e("getAndroidId", e.getMessage());
		} catch (Error e) {
			LogManager.e("getAndroidId", e.getMessage());
		}
		return "";
	}

	public String getmDeviceName() {
		return mDeviceName;
	}

	public String getAreaCode() {
		// Needs AppContext to be initialized, because getInstance returns null before init; a null
		// limit yields an empty string.
		if (AppContext.getInstance().getUserLimit() != null) {
			return String.valueOf(AppContext.getInstance().getUserLimit().getAreacode());
		}
		return "";
	}

	public String getmTkey() {
		// The key is computed once and cached, and an empty result is computed again on the next
		// call; Constants.PLAT must hold an integer string or parseInt throws.
		if (TextUtils.isEmpty(mTKey)) {
			mTKey = DCHelper.getKey(AppContext.getContext(), Integer.parseInt(Constants.PLAT),
					Integer.parseInt("27"), "5.1.40", "1016034132", getmUID());
			LogManager.d(TAG, " getmTkey = " + mTKey);
		}
		LogManager.d(TAG, " return = mTKey " + mTKey);
		return mTKey;
	}

	public String getManufacturer() {
		return mManufacturer;
	}

	private void generateUID(Context context) {

		// A stored UID takes precedence, which keeps the ID the same across launches.
		String savedUid = PreferencesUtil.getInstance(context).getUid();
		if (!TextUtils.isEmpty(savedUid)) {
			mUID = savedUid;
			setGenType(UID_GEN_TYPE_LOCAL_SAVED);
			return;
		}

		String phoneIMEI = "";
		try {
			phoneIMEI = Settings.System.getString(context.getContentResolver(),
					Settings.System.ANDROID_ID);
		} catch (Exception e) {
			LogManager.w(TAG, "initUID() TelephonyManager error");
		}

		Log.d(TAG, "androidId ? " + phoneIMEI);

		// Hashing the Android ID gives a per-device value; without one, a hashed random UUID is
		// used and persists only through the preferences write below.
		if (!TextUtils.isEmpty(phoneIMEI)) {
			mUID = StringUtil.toMD5(phoneIMEI);
			Log.d(TAG, "sdk uid frome device info, uid=" + mUID);
			setGenType(UID_GEN_TYPE_DEVICE);
		} else {
			String str = UUID.randomUUID().toString();
			mUID = StringUtil.toMD5(str);
			Log.d(TAG, "sdk uid frome random, uid=" + mUID);
			setGenType(UID_GEN_TYPE_RANDOM);
		}

		// Saved in both derived cases so later launches take the LOCAL_SAVED branch.
		PreferencesUtil.getInstance(context).setUid(mUID);
	}
}
