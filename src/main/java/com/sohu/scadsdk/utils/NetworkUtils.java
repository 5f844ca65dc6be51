/*
 * Wraps ConnectivityManagerCompat: isConnected decides first, and only a connected device has its
 * numeric net type mapped onto NetworkType, which isWifiConnected reuses.
 */
package com.sohu.scadsdk.utils;

import android.content.Context;

import com.sohu.framework.systemservice.connection.ConnectivityManagerCompat;

/**
 * The device's network as the ad SDK reports it.
 */
public final class NetworkUtils {
    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_5G,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    private NetworkUtils() {
    }

    public static boolean isConnected(Context context) {
        return ConnectivityManagerCompat.INSTANCE.isConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        return getNetworkType(context) == NetworkType.NETWORK_WIFI;
    }

    public static NetworkType getNetworkType(Context context) {
        // Being disconnected outweighs any type the compat layer reports, so NETWORK_NO comes only
        // from here.
        if (!isConnected(context)) {
            return NetworkType.NETWORK_NO;
        }
        // Codes 1 to 5 map to Wi-Fi, 2G, 3G, 4G and 5G; any other code, such as 0, gives
        // NETWORK_UNKNOWN.
        switch (ConnectivityManagerCompat.INSTANCE.getNetType(context)) {
            case 1:
                return NetworkType.NETWORK_WIFI;
            case 2:
                return NetworkType.NETWORK_2G;
            case 3:
                return NetworkType.NETWORK_3G;
            case 4:
                return NetworkType.NETWORK_4G;
            case 5:
                return NetworkType.NETWORK_5G;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
