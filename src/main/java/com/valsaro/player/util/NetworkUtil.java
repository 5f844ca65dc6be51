/*
 * Reads Android connectivity, Wi-Fi and telephony services to classify the current connection into
 * the int codes NETWORK_UNKNOWN through NETWORK_4G or into short labels, and to report IP
 * addresses and access point names. getNetworkType is the main classifier; isWifi, isMobile and,
 * through isWifi, getHostbyWAP all call it, and each call with a non-null context stores its
 * result in NETWORK_CURRENT. checkNetState returns the same codes but reaches them through Wi-Fi
 * state, SIM state and radio type. context is a process-wide holder set only by
 * initApplicationContext.
 */
package com.valsaro.player.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

public class NetworkUtil {
	private static final String TAG = "NetworkUtil";


	public static final String INVALID_ACCESS_POINT = "None";
	public static final String NET_UNAVAILABLE = "None";
	public static final String NET_TYPE_WIFI = "WiFi";
	public static final String TYPE_MOBILE = "Mobile";
	
	public static final String UNKNOWN = "Unknown";
	
	
	public static final String CMWAP = "cmwap";
	public static final String CMNET = "cmnet";
	public static final String CTNET = "ctnet";
	public static final String CTWAP = "ctwap";
	public static final String UNICOM_3GNET = "3gnet";
	public static final String UNICOM_3GWAP = "3gwap";
	public static final String UNICOM_UNINET = "uninet";
	public static final String UNICOM_UNIWAP = "uniwap";
	public static final String WAP_3G = "3gwap";
	public static final String UNIWAP = "uniwap";
	public static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	
	/**
	 * Filled once in the static block: list_3g holds the three net names followed by the three wap
	 * names, and list_2g holds uninet followed by uniwap.
	 */
	public static final ArrayList<String> list_3g = new ArrayList<String>();
	public static final ArrayList<String> list_2g = new ArrayList<String>();
	public static final ArrayList<String> list_3g_net = new ArrayList<String>();
	public static final ArrayList<String> list_2g_net = new ArrayList<String>();
	public static final ArrayList<String> list_3g_wap = new ArrayList<String>();
	public static final ArrayList<String> list_2g_wap = new ArrayList<String>();
	public static final ArrayList<String> list_3gnet_not_permit = new ArrayList<String>();
	public static final ArrayList<String> list_2gnet_not_permit = new ArrayList<String>();
	
	/**
	 * Holds the last result of getNetworkType and stays -1 until that method runs with a non-null
	 * context.
	 */
	public static int NETWORK_CURRENT = -1;//表示未知网络
	public static final int NETWORK_UNKNOWN = -1;//表示未知网络
	public static final int NETWORK_NONE = 0;//表示网络未连接
	public static final int NETWORK_WIFI = 1;//表示WIFI网络
	public static final int NETWORK_MOBILE = 2;//表示网络是移动网络
	public static final int NETWORK_4G = 5;//表示网络是4G
	public static final int NETWORK_3G = 4;//表示网络是3G
	public static final int NETWORK_2G = 3;//表示网络是2G

	public static final String G4 = "4G";
	public static final String G3 = "3G";
	public static final String G2 = "2G";
	
	public static Context context;
	
	static {

		list_3g_net.add(UNICOM_3GNET);
		list_3g_net.add(CTNET);
		list_3g_net.add(CMNET);

		list_3g_wap.add(UNICOM_3GWAP);
		list_3g_wap.add(CTWAP);
		list_3g_wap.add(CMWAP);
		
		list_3g.addAll(list_3g_net);
		list_3g.addAll(list_3g_wap);
		
		list_2g_net.add(UNICOM_UNINET);
		
		list_2g_wap.add(UNIWAP);
		
		list_2g.addAll(list_2g_net);
		list_2g.addAll(list_2g_wap);
	}
	
	/**
	 * Returns -1 for a null context and 0 when a manager or active network is missing. It returns
	 * 1 when Wi-Fi is enabled and the active network is Wi-Fi. Otherwise, with a ready SIM and an
	 * available network, it returns 3 for GPRS or EDGE and 4 for every other radio type, LTE
	 * included. An exception from the telephony checks is swallowed and leaves 0.
	 */
	public static int checkNetState(Context context) {
		int netState = 0;

		if (null == context) {
			return -1;
		}

		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (wifiManager == null || connectivityManager == null) {
			return netState;
		}
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netState;
		}

		if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED
				&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			netState = 1;
		} else {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				return netState;
			}

			try {
				if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
					if (networkInfo.isAvailable()) {
						int network_type = tm.getNetworkType();
						if (network_type == TelephonyManager.NETWORK_TYPE_GPRS
								|| network_type == TelephonyManager.NETWORK_TYPE_EDGE) {
							netState = 3;
						} else {
							netState = 4;
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return netState;
	}

	/**
	 * 检查wifi状态
	 */
	public static boolean checkNetworkAvalible(Context context) {
		// True only when the Wi-Fi radio is enabled and some active network is available; the
		// active network's own type is not compared. A null context is logged and gives false.
		boolean res = false;
		if (context == null) {
			LogManager
					.e("[NetTools|checkNetworkAvalible]Error, context is null!");
		} else {

			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					res = true;
				}
			}
		}
		return res;
	}
	
	/**
	 * For a connected non-Wi-Fi network, returns its extra info when non-empty and otherwise its
	 * type name; anything not connected gives "None", which hasAvailableNetwork tests for.
	 */
	public static String getAccessPoint(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
		.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if ((info != null)
		&& (info.getState() == NetworkInfo.State.CONNECTED)) {
			String type = info.getTypeName();
			if ((type != null) && (!type.equalsIgnoreCase("WIFI"))) {
				String extraTpye = info.getExtraInfo();
				if ((extraTpye != null) && (!extraTpye.equals("")))
					return extraTpye;
			}
			return type;
		}
	
		return INVALID_ACCESS_POINT;
	}

	public static Context getApplicationContext() {
		return context;
	}

	/**
	 * Returns null for a null context, Wi-Fi, absent mobile network info, an unmatched name or any
	 * exception. Otherwise the lowercased extra info selects a fixed address: an exact cmwap,
	 * 3gwap or uniwap gives one, and any name containing ctwap gives the other.
	 */
	public static String getHostbyWAP(Context context) {
		if (context == null)
			return null;
		if (isWifi(context)) {
			return null;
		}
		String ip = null;
		try {
			// Network type 0 is ConnectivityManager.TYPE_MOBILE, so only the mobile network's
			// extra info is read.
			if (((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getNetworkInfo(0) != null) {
				String netWorkType = ((ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE))
						.getNetworkInfo(0).getExtraInfo();
				if (netWorkType != null) {
					if ((netWorkType.toLowerCase().equals(CMWAP))
							|| (netWorkType.toLowerCase().equals(WAP_3G))
							|| (netWorkType.toLowerCase().equals(UNIWAP))) {
						ip = "10.0.0.172";
					} else if (netWorkType.toLowerCase().contains(
							CTWAP.toLowerCase()))
						ip = "10.0.0.200";
				}
			}
		} catch (Exception e) {
		}
		return ip;
	}

	/**
	 * WifiInfo keeps the first IPv4 octet in the lowest byte, so octets are taken from low to
	 * high; for example, 0x04030201 gives 1.2.3.4. Shift binds tighter than &, and the mask keeps
	 * the sign bit out of the last octet.
	 */
	public static String getIpAddress(Context context) {
		int ip = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo().getIpAddress();
		return String.format("%d.%d.%d.%d", new Object[] { Integer
				.valueOf(ip & 0xFF), Integer.valueOf(ip >> 8 & 0xFF),
				Integer.valueOf(ip >> 16 & 0xFF),
				Integer.valueOf(ip >> 24 & 0xFF) });
	}

	/**
	 * Returns the first non-loopback address in interface enumeration order, which may be IPv4 or
	 * IPv6; returns null when none is found or a SocketException occurs.
	 */
	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> eni = NetworkInterface
					.getNetworkInterfaces();
			while (eni.hasMoreElements()) {
				Enumeration<InetAddress> eip = eni.nextElement()
						.getInetAddresses();
				while (eip.hasMoreElements()) {
					InetAddress ia = eip.nextElement();
					if (!ia.isLoopbackAddress()) {
						return ia.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
		}
		return null;
	}
	
	/**
	 * getNetworkClass is looked up by reflection at run time, and its results 1, 2 and 3 map to
	 * 2G, 3G and 4G. Any other value, or any logged reflection failure, leaves "Unknown".
	 */
	public static String getMobileNetworkClass(Context context) {
		String networkClass = "Unknown";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = tm.getNetworkType();
		try {
			Method getNetworkClass = tm.getClass().getMethod("getNetworkClass",
					new Class[] { Integer.TYPE });
			int networkClassInt = ((Integer) getNetworkClass.invoke(tm,
					new Object[] { Integer.valueOf(networkType) })).intValue();
			switch (networkClassInt) {
			case 1:
				networkClass = "2G";
				break;
			case 2:
				networkClass = "3G";
				break;
			case 3:
				networkClass = "4G";
				break;
			}
		} catch (NoSuchMethodException e) {
			LogManager.e(TAG, e.toString());
		} catch (IllegalArgumentException e) {
			LogManager.e(TAG, e.toString());
		} catch (IllegalAccessException e) {
			LogManager.e(TAG, e.toString());
		} catch (InvocationTargetException e) {
			LogManager.e(TAG, e.toString());
		}
		
		LogManager.d(TAG, "MobileNetworkClass:" + networkClass);
		
		return networkClass;
	}
	
	/**
	 * Type 1 is ConnectivityManager.TYPE_WIFI; every other available type is reported as "Mobile",
	 * and a missing or unavailable network as "None".
	 */
	public static String getNetType(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		if ((info == null) || (!info.isAvailable())) {
			return NET_UNAVAILABLE;
		}
		if (1 == info.getType()) {
			return NET_TYPE_WIFI;
		}

		return TYPE_MOBILE;
	}
	
	/**
	 * NETWORK_NONE maps to "None", while NETWORK_UNKNOWN or any unlisted code maps to "Unknown".
	 */
	public static String getNetworkStringByType(int network) {
		switch (network) {
		case NETWORK_WIFI:
			return NET_TYPE_WIFI;
		case NETWORK_MOBILE:
			return TYPE_MOBILE;
		case NETWORK_2G:
			return G2;
		case NETWORK_3G:
			return G3;
		case NETWORK_4G:
			return G4;
		case NETWORK_NONE:
			return NET_UNAVAILABLE;
		default:
			return UNKNOWN;
		}
	}
	
	/**
	 * An absent or unavailable network gives 0 and the type name "wifi" gives 1. "mobile" starts
	 * at 2 and is refined by radio type, staying 2 for an unlisted radio. Any other type name
	 * stays -1.
	 */
	public static int getNetworkType(Context context) {
		if (context == null) {
			return NETWORK_UNKNOWN;
		}
		int network = NETWORK_UNKNOWN;
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMan.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			network = NETWORK_NONE;
		} else if (info.getTypeName().toLowerCase().equals("wifi")) {
			network = NETWORK_WIFI;
		} else if (info.getTypeName().toLowerCase().equals("mobile")) {
			network = NETWORK_MOBILE;
			// If the telephony lookup throws, the exception is logged and the plain NETWORK_MOBILE
			// result stands.
			try {
				// 获取当前网络状况
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				switch (telephonyManager.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					network = NETWORK_3G;
					break;
				case 13:// TelephonyManager.NETWORK_TYPE_LTE:4G
					network = NETWORK_4G;
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_IDEN:
				case 7:// TelephonyManager.NETWORK_TYPE_1xRTT:
				case 4:// TelephonyManager.NETWORK_TYPE_CDMA:
					network = NETWORK_2G;
					break;
				default:
					break;
				}
			} catch (Exception e) {
				 LogManager.d(TAG, "e ? " + e);
			}
		}
		// Stored even when the result is -1 or 0, so NETWORK_CURRENT matches the latest call made
		// with a context.
		NETWORK_CURRENT = network;
		return network;
	}

	/**
	 * "None" is the INVALID_ACCESS_POINT value that getAccessPoint returns when nothing is
	 * connected.
	 */
	public static boolean hasAvailableNetwork(Context context) {
		boolean hasNetwork = false;
		if (context == null) {
			return false;
		}
		String accessPoint = getAccessPoint(context);
		if (!TextUtils.isEmpty(accessPoint)) {
			hasNetwork = !accessPoint.equals("None");
		}
		return hasNetwork;
	}
	
	public static void initApplicationContext(Context context) {
		NetworkUtil.context = context;
	}
	
	/**
	 * 判断网络类型是否可用：WIFI、移动网络、3G、2G。
	 */
	public static boolean isNetAvailable(int netType) {
		// NETWORK_4G (5) is included alongside 3G and 2G.
		if (netType == NETWORK_WIFI || netType == NETWORK_4G || netType == NETWORK_3G || netType == NETWORK_2G || netType == NETWORK_MOBILE) {
			// Reached for codes 1 through 5; NETWORK_NONE and NETWORK_UNKNOWN fall through to
			// false.
			return true;
		}
		return false;
	}
	
	public static boolean isMobile(Context context) {
		// Relies on the code order NETWORK_MOBILE 2, 2G 3, 3G 4 and 4G 5, so >= 2 matches every
		// mobile result while -1, 0 and 1 do not.
		return getNetworkType(context) >= NETWORK_MOBILE;
	}

	public static boolean isWifi(Context context) {
		return getNetworkType(context) == NETWORK_WIFI;
	}
}
