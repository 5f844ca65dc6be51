/*
 * Answers questions about the device's connectivity through Android system services reached via
 * HyApp.context: whether a SIM is present, the Wi-Fi IPv4 address, the current network generation
 * as one of the type strings below, and whether cellular or Wi-Fi is active. The network queries
 * branch on API level. From Q on they read the NetworkCapabilities of the active network; before Q
 * they use the older NetworkInfo. getSignalStrength registers a PhoneStateListener that sorts each
 * signal update into a level and logs it, calling getNetType on every update; signalListener keeps
 * one such listener registered at a time. Missing permissions, absent networks and caught
 * exceptions come back as "", false or no output.
 */
package hy.sohu.com.comm_lib.utils


import unnamed.Logger2
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.CellLocation
import android.telephony.CellSignalStrengthLte
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import android.telephony.cdma.CdmaCellLocation
import android.telephony.gsm.GsmCellLocation
import hy.sohu.com.app.HyApp
import android.Manifest
import unnamed.PermissionUtils

val TAG = "NetUtil"
/**
 * These strings are what getNetType returns; an empty string there means the type could not be
 * worked out.
 */
const val TYPE_2G = "2g"
const val TYPE_3G = "3g"
const val TYPE_4G = "4g"
const val TYPE_5G = "5g"
const val TYPE_WIFI = "wifi"

/**
 * 判断是否有sim卡
 */
@SuppressLint("MissingPermission")
fun hasSimCard(): Boolean {
    val telephonyManager = //获取SIM卡状态
        HyApp.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    val simState = telephonyManager.simState
    // A SIM counts as present unless its state is absent or unknown, so states such as locked or
    // not ready still give true.
    var result = true
    when (simState) {
        TelephonyManager.SIM_STATE_ABSENT -> result = false
        TelephonyManager.SIM_STATE_UNKNOWN -> result = false
    }
    return result
}

fun getIpAddress(): String {
    try {
        val wifiManager =
            HyApp.context.getSystemService(Context.WIFI_SERVICE) as WifiManager

        // The address is packed with its first octet in the lowest byte, and 0 means there is no
        // address, which gives "".
        val ipAddress = wifiManager.connectionInfo.ipAddress
        if (ipAddress == 0) return ""
        val s =
            ((ipAddress and 0xFF).toString() + "." + (ipAddress shr 8 and 0xFF)
                    + "." + (ipAddress shr 16 and 0xFF) + "."
                    + (ipAddress shr 24 and 0xFF))
        Logger2.d(TAG, "getIpAddress:" + s)
        return s
    } catch (e: Exception) {
        return ""
    }
}

/**
 * Maps a numeric mobile network type from TelephonyManager.dataNetworkType or NetworkInfo.subtype
 * to a generation string. For example 13 gives "4g", 20 gives "5g", and an unlisted value such as
 * 16 gives "".
 */
private fun getMobileSubNetType(value: Int): String {
    return when (value) {
        1 -> TYPE_2G
        2 -> TYPE_2G
        3 -> TYPE_3G
        4 -> TYPE_2G
        5 -> TYPE_3G
        6 -> TYPE_3G
        7 -> TYPE_2G
        8 -> TYPE_3G
        9 -> TYPE_3G
        10 -> TYPE_3G
        11 -> TYPE_2G
        12 -> TYPE_3G
        13 -> TYPE_4G
        14 -> TYPE_3G
        15 -> TYPE_3G
        20 -> TYPE_5G
        else -> ""
    }
}

/**
 * 获取网络类型
 */
fun getNetType(): String {
    var result = ""
    val manager =
        HyApp.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // From Q on, this branch returns by itself, so the final getNetType7 log runs only on older
    // releases.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // With neither location permission granted, the function returns "" before it checks any
        // network.
        if(!(PermissionUtils.hasPermission(HyApp.context, Manifest.permission.ACCESS_FINE_LOCATION) || PermissionUtils.hasPermission(HyApp.context, Manifest.permission.ACCESS_COARSE_LOCATION))){
            Logger2.d(TAG, "getNetType1:")
            return result
        }else {
            val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
            if(networkCapabilities == null){
                Logger2.d(TAG, "getNetType2:")
                return result
            }
            // Cellular is checked before Wi-Fi. A network with some other transport, such as
            // Ethernet, leaves the result at "".
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                // 移动数据
                val tm = HyApp.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // A SecurityException from reading dataNetworkType is reported as an unknown type
                // ("") and is not thrown to the caller.
                result = try {
                    getMobileSubNetType(tm.dataNetworkType)
                } catch (e: SecurityException) {
                    ""
                }
                Logger2.d(TAG, "getNetType3:")
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                result = TYPE_WIFI
                Logger2.d(TAG, "getNetType4:")
            }
            return result
        }
    } else {
        val info = manager.activeNetworkInfo
        // 检测Network是否连接，或者可用
        if (info != null && info.isConnected) {
            // Before Q, only a connected network is classified. A disconnected network, or one
            // that is neither Wi-Fi nor mobile, gives "".
            if (info.type == ConnectivityManager.TYPE_WIFI) {
                Logger2.d(TAG, "getNetType5:")
                result = TYPE_WIFI
            } else if (info.type == ConnectivityManager.TYPE_MOBILE) {
                Logger2.d(TAG, "getNetType6:")
                result = getMobileSubNetType(info.subtype)
            }
        }
    }

    Logger2.d(TAG, "getNetType7:$result")
    return result
}

/**
 * 是否有网络
 */
fun isNetEnable(): Boolean {
    Logger2.d(TAG, "isNetEnable:")
    // Cellular is checked first; because of the short-circuit, isWifiNet runs only when
    // isMobileNet is false.
    return isMobileNet() || isWifiNet()
}

/**
 * Holds the listener from the last getSignalStrength call, so that a repeat call can unregister it
 * before registering a new one.
 */
private var signalListener: PhoneStateListener? = null

/**
 * 获取信号强度
 */
fun getSignalStrength() {
    val tm = HyApp.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    //         Call when the radio baseband reports a change in signal strength.
    val psl = object : PhoneStateListener() {
        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            val strength = signalStrength.toString()
            val parts = strength.split(" ").toTypedArray()
            // From Q on, RSRP comes from the LTE cell signal strength. Before Q it is the tenth
            // space-separated token of the toString text, or null if that token is missing or not numeric.
            val lteSignalStrength = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                signalStrength.getCellSignalStrengths(CellSignalStrengthLte::class.java).firstOrNull()?.rsrp
            } else {
                parts.getOrNull(9)?.toIntOrNull()
            } // 信号强度 rsrp

            // The GSM ASU reading is turned into dBm as asu * 2 - 113; for example asu 10 gives
            // -93 dBm.
            val asu = signalStrength.gsmSignalStrength
            val dBm = asu * 2 - 113
            val level: String

            // On 4G or 5G, only the LTE RSRP is logged. The other branches sort the reading into a
            // level first.
            if (getNetType() == TYPE_4G || getNetType() == TYPE_5G) {
                Logger2.i("NetWorkUtil", "网络：LTE 信号强度：" + lteSignalStrength + "======Detail:" + strength)
            } else if (getNetType() == TYPE_3G) {
                // Cutoffs are checked from strongest down. For example -93 dBm fails the first two
                // tests and gives "网络还行", while -97 dBm fails all three "greater than" tests and
                // is not at or below -100, so it falls to "网络很差".
                if (dBm > -75)
                    level = "网络很好"
                else if (dBm > -85)
                    level = "网络不错"
                else if (dBm > -95)
                    level = "网络还行"
                else if (dBm <= -100)
                    level = "网络错误"
                else
                    level = "网络很差"
                Logger2.i("NetWorkUtil", "网络：WCDMA 信号值：" + dBm + "========强度：" + level + "======Detail:" + strength)
            } else {
                // ASU values outside 0 to 98, including 99, give "网络错误". Within range, for example
                // asu 10 fails the test for 16 but passes the test for 8, giving "网络不错".
                if (asu >= 0 && asu < 99) {
                    if (asu >= 16)
                        level = "网络很好"
                    else if (asu >= 8)
                        level = "网络不错"
                    else if (asu >= 4)
                        level = "网络还行"
                    else
                        level = "网络很差"

                } else
                    level = "网络错误"
                Logger2.i("NetWorkUtil", "网络：GSM 信号值：" + dBm + "========强度：" + level + "======Detail:" + strength)
            }
            super.onSignalStrengthsChanged(signalStrength)
        }

        override fun onCellLocationChanged(location: CellLocation) {
            if (location is GsmCellLocation) {
                val cid = location.cid
            } else if (location is CdmaCellLocation) {
                val bid = location.baseStationId
            }
        }

        override fun onServiceStateChanged(serviceState: ServiceState) {
            super.onServiceStateChanged(serviceState)
        }
    }

    // The previous listener is unregistered with LISTEN_NONE first, so repeated calls do not pile
    // up listeners.
    signalListener?.let { tm.listen(it, PhoneStateListener.LISTEN_NONE) }
    signalListener = psl
    // The listener is registered only for signal-strength updates.
    tm.listen(// 第二个值传不同的枚举类型即可监听不通的状态，记得做好权限判断
        psl,
        PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
    )
}

/**
 * 获取wifi信号强度
 */
fun getWifiSignalStrength() {
    val mWifiManager = HyApp.context.getSystemService(Context.WIFI_SERVICE) as WifiManager
    val info = mWifiManager.connectionInfo
    // Values are read only when a BSSID is reported, which the code treats as being connected to
    // an access point.
    if (info.bssid != null) {
        // 链接信号强度，5为获取的信号强度值在5以内
        val ssid: String = info.ssid
        // With 5 levels, the RSSI is mapped to a level from 0 to 4.
        val signalLevel = WifiManager.calculateSignalLevel(info.rssi, 5)
        // 连接速度
        val linkSpeed = info.linkSpeed
        // 连接速度单位
        val linkSpeedUnits = WifiInfo.LINK_SPEED_UNITS
        // The result goes to standard output, not to Logger2, and the function returns nothing.
        println("ssid=" + ssid + "," + "signalLevel=" + signalLevel + "," + "speed=" + linkSpeed + "," + "units=" + linkSpeedUnits)
    }
}

/**
 * 检测连接类型是否为移动网络
 */
fun isMobileNet(): Boolean {
    // Without ACCESS_NETWORK_STATE, the answer is false and no system service is asked.
    if (!PermissionUtils.hasPermission(HyApp.context, Manifest.permission.ACCESS_NETWORK_STATE)) {
        return false
    }
    val connectivityManager = HyApp.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // No active network, or no capabilities for it, gives false.
        val result = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)?:false
        Logger2.d(TAG, "isMobileNet1:$result")
        return result
    }else{
        try {
            val networkInfo = connectivityManager.activeNetworkInfo
            // 检测Network是否连接，或者可用
            val isConnected = networkInfo != null && networkInfo.isConnected
            // 检测网络类型是否是移动网络
            val isMobile =
                networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_MOBILE
            Logger2.d(TAG, "isMobileNet6:" + isConnected + ":" + isMobile)
            // Before Q, the network must be both connected and of mobile type; any exception is
            // logged and the answer becomes false.
            return isConnected && isMobile
        } catch (e: Exception) {
            Logger2.printeException(e)
        }
        return false
    }
}

/**
 * 检测连接类型是否为wifi
 */
fun isWifiNet(): Boolean {
    if (!PermissionUtils.hasPermission(HyApp.context, Manifest.permission.ACCESS_NETWORK_STATE)) {
        return false
    }
    val connectivityManager = HyApp.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // No active network, or no capabilities for it, gives false.
        val result = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)?: false
        Logger2.d(TAG, "isWifiNet1:$result")
        return result
    }else{
        try {
            val networkInfo = connectivityManager.activeNetworkInfo

            // 检测Network是否连接，或者可用
            val isConnected = networkInfo != null && networkInfo.isConnected
            // 检测网络类型是否是wifi
            val isWifi = networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI

            Logger2.d(TAG, "isWifiNet6:" + isConnected + ":" + isWifi)
            // Before Q, the network must be both connected and of Wi-Fi type; any exception is
            // logged and the answer becomes false.
            return isConnected && isWifi
        } catch (e: Exception) {
            Logger2.printeException(e)
        }
        return false
    }
}
