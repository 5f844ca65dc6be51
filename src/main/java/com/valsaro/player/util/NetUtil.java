/*
 * Reports whether NetworkUtil finds a usable network for the given context.
 */
package com.valsaro.player.util;

import android.content.Context;

public class NetUtil {

    public static boolean isNetEnable(Context context) {
        return NetworkUtil.hasAvailableNetwork(context);
    }
}
