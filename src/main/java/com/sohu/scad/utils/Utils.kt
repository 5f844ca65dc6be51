/*
 * Trims strings to a width in which ASCII characters count 1 and all others count 2. It also
 * builds a map of common request fields, and reports the app version and network type as strings.
 */
package com.sohu.scad.utils

import android.content.Context
import android.text.TextUtils
import com.sohu.framework.loggroupuploader.Log
import com.sohu.scad.ScAdManager
import com.sohu.scadsdk.utils.ContextUtils
import com.sohu.scadsdk.utils.LogUtil
import com.sohu.scadsdk.utils.NetworkUtils

object Utils {

    fun handleText( text:String?, byteLength:Int):String{
        try {
            if (TextUtils.isEmpty(text)) return ""
            var len = 0
            for (i in text!!.indices) {
                if (text[i].code < 128) {
                    len += 1
                } else {
                    len += 2
                }
                // Because && binds tighter, this reads (not last char and len == limit) or len >
                // limit. "abcd" with limit 3 returns "abc", and "abc" returns whole. "ab中d"
                // returns "ab中", since the character that crosses the limit is kept.
                if (i < text.length - 1 && len == byteLength || len > byteLength) {
                    return "" + text.substring(0, i + 1)
                }
            }
            return text
        }catch (e:Exception){
            Log.e("Utils", "Exception in Utils.handleText");
            return ""
        }
    }

    fun handleTextWithEllipsis( text:String?, byteLength:Int):String{
        if (TextUtils.isEmpty(text)) return ""
        var len = 0
        for (i in text!!.indices){
            if (text[i].code< 128){
                len+=1
            }else{
                len+=2
            }
            if (i<text.length-1&&len==byteLength||len>byteLength){
                    // At the cut an ASCII character drops itself and the one before it, while a
                    // wider character drops only itself. "abcd" with limit 3 gives "a...", and
                    // "ab中d" gives "ab...".
                    return text.substring(0, if (text[i].code< 128) maxOf(i-1, 0) else i)+"..."
            }
        }
        return text
    }


    fun getCommonDeviceInfo(context: Context?):MutableMap<String,String>{
        val map= mutableMapOf<String,String>()
        map.put("sdkv","1.0.3.14")
        map.put("nwt",getNetworkType(context))
        map.put("appid", ScAdManager.mConfig.appId)
        map.put("os","Android")
        map.put("timetag",System.currentTimeMillis().toString())
        // The app version uses the shared context from ContextUtils, not the context argument.
        map.put("appv",getAppVersion(ContextUtils.getContext()))
        return map
    }

    fun getAppVersion(context: Context): String {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName
        } catch (ignored: Throwable) {
        }
        // Returns an empty string on any failure, including a null versionName.
        return ""
    }

    fun getNetworkType(context: Context?):String{
        try {
            val type=NetworkUtils.getNetworkType(context)
            when(type){

                NetworkUtils.NetworkType.NETWORK_WIFI->return "1001"
                NetworkUtils.NetworkType.NETWORK_2G->return "1002"
                NetworkUtils.NetworkType.NETWORK_3G->return "1003"
                NetworkUtils.NetworkType.NETWORK_4G->return "1004"
                NetworkUtils.NetworkType.NETWORK_5G->return "1005"
                else -> return "1000"
            }
        }catch (e:Exception){
            LogUtil.exception(e)
        }
        return ""
    }

}
