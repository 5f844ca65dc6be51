/*
 * Keeps a process-wide snapshot of the connection type, the Wi-Fi and mobile flags and an IPv4
 * address in static fields. initNetworkInfo fills them once when the class loads and again
 * whenever a caller invokes it. supportsNetworkCapabilities returns true, so the
 * NetworkCapabilities branch runs: cellular transport maps to a generation string through
 * getMobileSubNetType and mapSubtypeToNetType, Wi-Fi maps to "wifi", and the address comes from
 * the active network's link properties. The getters only read and log the cached fields, so the
 * values go stale until initNetworkInfo runs again.
 */
package unnamed;

import hy.sohu.com.app.HyApp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.jetbrains.annotations.NotNull;

import java.net.Inet4Address;
import java.util.List;

/**
 * 网络状态工具类
 */
public final class NetworkUtil2 {
    /**
     * After a detection that finds cellular or Wi-Fi, exactly one of this flag and mobileConnected
     * is true.
     */
    public static boolean wifiConnected = false;

    public static boolean mobileConnected = false;

    public static final NetworkUtil2 INSTANCE = new NetworkUtil2();

    public static final String TAG = "NetUtil";

    public static final String NET_WIFI = "wifi";

    public static final String NET_4G = "4g";

    public static final String NET_5G = "5g";

    public static final String NET_3G = "3g";

    public static final String NET_2G = "2g";

    public static final String NET_MOBILE = "mobile";

    public static final String NET_NONE = "none";


    /**
     * Dotted IPv4 string, or "" when no address was found.
     */
    public static String ipAddress = "";

    /**
     * Holds one of the NET_ constants and starts as NET_NONE.
     */
    public static String netType = NET_NONE;


    static {

        Logger2.debug(TAG, "NetUtil:init");
        // Runs when the class is first used, so HyApp.context must already be set or
        // getSystemService throws NullPointerException.
        INSTANCE.initNetworkInfo();
    }


    public final String getIpAddress2() {
        Logger2.debug(TAG, "getIpAddress:" + ipAddress);
        return ipAddress;
    }

    public final void setIpAddress(String value) {
        // getClass() throws NullPointerException for a null value.
        value.getClass();
        ipAddress = value;
    }

    public final void setNetType(String value) {
        value.getClass();
        netType = value;
    }

    public final String getWifiType() {
        return NET_WIFI;
    }

    @NotNull
    public final String getMobileType() {
        return NET_MOBILE;
    }

    @NotNull
    public final String getNoneType() {
        return NET_NONE;
    }

    /**
     * Any exception, including a missing Wi-Fi service, is caught and the method returns "".
     */
    @NotNull
    public final String getWifiIpAddress() {
        WifiManager localWifiManager = null;
        String wifiIpAddress = "";
        try {
            Object systemService = HyApp.context.getSystemService(Context.WIFI_SERVICE);
            systemService.getClass();

            localWifiManager = (WifiManager) systemService;
            wifiIpAddress = intToIpAddress(localWifiManager.getConnectionInfo().getIpAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiIpAddress;
    }

    /**
     * The lowest byte becomes the first octet, so 0x0101A8C0 gives 192.168.1.1. Masking with 255
     * discards the sign bits that >> copies in.
     */
    public final String intToIpAddress(int ipAddr) {
        return (ipAddr & 255) + "." + ((ipAddr >> 8) & 255) + "." + ((ipAddr >> 16) & 255) + "." + ((ipAddr >> 24) & 255);
    }

    /**
     * 获取具体网络类型
     * wifi 或者 4G /3G/2G/mobile(无法获取类型 如mobile 默认为5G)
     *
     * @return
     */
    @NotNull
    public final String getNetType() {
        Logger2.debug(TAG, "getNetType:" + netType);
        return netType;
    }

    @NotNull
    public final String getNetTypeName() {
        return netType;
    }


    public final boolean isWifiNet() {
        Logger2.debug(TAG, "isWifiNet:" + wifiConnected);
        return wifiConnected;
    }

    public final boolean isMobileNet() {
        Logger2.debug(TAG, "isMobileNet:" + mobileConnected);
        return mobileConnected;
    }

    public final void setWifiConnected(boolean value) {
        wifiConnected = value;
    }

    public final void setMobileConnected(boolean value) {
        mobileConnected = value;
    }

    /**
     * Both branches set the same fields: netType, the two flags and ipAddress.
     */
    public final void initNetworkInfo() {
        Logger2.debug(TAG, "initNetWorkInfo start");
        Object systemService = HyApp.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        systemService.getClass();
        ConnectivityManager connectivityManager = (ConnectivityManager) systemService;

        NetworkInfo activeNetworkInfo;
        if (supportsNetworkCapabilities()) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            LinkProperties linkProperties = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork());

            // A null capabilities object resets netType to none and clears both flags.
            // Cellular is checked before Wi-Fi, so a network reporting both counts as mobile.
            if (capabilities != null) {
                // A network with neither transport, such as ethernet, leaves netType and both
                // flags at their previous values.
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    netType = INSTANCE.getMobileSubNetType();
                    mobileConnected = true;
                    wifiConnected = false;
                    Logger2.debug(TAG, "initNetWorkInfo2:" + netType);
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    netType = NetworkUtil2.NET_WIFI;
                    wifiConnected = true;
                    mobileConnected = false;
                }
            } else {
                netType = NetworkUtil2.NET_NONE;
                wifiConnected = false;
                mobileConnected = false;
            }
            // When linkProperties is null, ipAddress keeps its previous value.
            if (linkProperties != null) {
                List<LinkAddress> linkAddresses = linkProperties.getLinkAddresses();

                // With several IPv4 addresses the last one wins. With none, ipAddress is
                // cleared.
                setIpAddress("");
                for (LinkAddress linkAddress : linkAddresses) {
                    if (linkAddress.getAddress() instanceof Inet4Address) {
                        Inet4Address address = (Inet4Address) linkAddress.getAddress();
                        String ipAddress = address.getHostAddress();
                        Logger2.debug(TAG, "linkProperties:" + ipAddress);
                        ipAddress.getClass();
                        setIpAddress(ipAddress);
                    }
                }
            }
            Logger2.debug(TAG, "initNetWorkInfo3:" + netType);

        } else {

            try {


                // On this path, an absent or disconnected network leaves netType and both flags
                // unchanged instead of resetting them to none.
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        netType = NetworkUtil2.NET_WIFI;
                        wifiConnected = true;
                        mobileConnected = false;

                    } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        netType = INSTANCE.mapSubtypeToNetType(activeNetworkInfo.getSubtype());
                        mobileConnected = true;
                        wifiConnected = false;

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            String wifiIpAddress = getWifiIpAddress();
            if (null == wifiIpAddress) {
                wifiIpAddress = "";
            }
            setIpAddress(wifiIpAddress);
            Logger2.debug(TAG, "initNetWorkInfo4:" + netType);
        }
        Logger2.debug(TAG, "initNetWorkInfo end");

    }


    /**
     * Returns "5g" unless the phone-state permission is held. In that case the data network type
     * is read and mapped, and any exception keeps "5g".
     */
    public final String getMobileSubNetType() {

        String netType2 = NET_5G;

        try {
            Object systemService = HyApp.context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            systemService.getClass();
            TelephonyManager telephonyManager = (TelephonyManager) systemService;

            if (PermissionUtils.hasPhoneStatePermission(HyApp.context)) {
                int subType = telephonyManager.getDataNetworkType();
                netType2 = mapSubtypeToNetType(subType);
                Logger2.debug(TAG, "getMobileSubNetTypeFromTelephoneManager:" + "has Permission");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return netType2;
    }


    /**
     * 20 maps to 5G, 13 and 19 to 4G, and the listed codes map to 3G or 2G. Every other value, 0
     * included, maps to 5G.
     */
    public final String mapSubtypeToNetType(int subType) {
        switch (subType) {
            case 20:
                return NET_5G;
            case 13:
            case 19:
                return NET_4G;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                return NET_3G;
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                return NET_2G;
            default:
                return NET_5G;
        }
    }

    /**
     * Both flags are false after a refresh that found no capabilities.
     */
    public final boolean isMobileOrWifi() {
        return this.isMobileNet() || this.isWifiNet();
    }

    /**
     * Constant true selects the NetworkCapabilities branch in initNetworkInfo.
     */
    public final boolean supportsNetworkCapabilities() {
        return true;
    }

}
