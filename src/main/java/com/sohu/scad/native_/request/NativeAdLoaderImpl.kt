/*
 * Implements the loader as a singleton. requestNativeAd checks the request and the network state
 * on the caller's thread, then hands the request map to TaskExecutor. There, loadAd adds device
 * info, does a blocking GET and parses the reply into a NativeAdBean. Results and failures from
 * loadAd reach the callback on the executor thread, while parameter and network failures arrive on
 * the caller's thread.
 */
package com.sohu.scad.native_.request

import com.sohu.scad.Constants
import com.sohu.scad.native_.bean.NativeAdBean
import com.sohu.scad.utils.TaskExecutor
import com.sohu.scad.utils.Utils
import com.sohu.scadsdk.networkservice.AdHttpManager
import com.sohu.scadsdk.utils.ContextUtils
import com.sohu.scadsdk.utils.NetworkUtils
import java.util.Locale

object NativeAdLoaderImpl : NativeAdLoader {
    override fun requestNativeAd(request: NativeAdRequest?, callback: IAdCallback<NativeAdBean>?) {
        // A null request returns without ever calling the callback.
        if (request == null) return
        try {
            if (request.itemSpaceId.isNotEmpty()) {
                if (!NetworkUtils.isConnected(ContextUtils.getContext())) {
                    callback?.onFailed(Error.ERR_NETWORK, Error.MSG_NETWORK)
                    return
                }
                val sdkRequestMap = request.getNativeSdkRequestMap()
                // The map is built before the hand-off; device info is added to it only inside
                // loadAd.
                TaskExecutor.execute {
                    loadAd(sdkRequestMap, callback)
                }
            } else {
                //非法请求处理
                callback?.onFailed(
                    Error.ERR_INVALID_PARAM,
                    String.format(Locale.getDefault(), "Invalid parameters %s=%s.", "itemspaceid", request.itemSpaceId)
                )
            }
        }catch (t:Throwable){
            // This catches only exceptions thrown before the hand-off; anything thrown in loadAd
            // happens on the executor thread.
            t.printStackTrace()
        }
    }

    private fun loadAd(map: MutableMap<String, String>, callback: IAdCallback<NativeAdBean>?) {
        // putAll lets a device-info key overwrite a request key of the same name.
        map.putAll(Utils.getCommonDeviceInfo(ContextUtils.getContext()))
        val response =
            AdHttpManager.syncGet(Constants.adRequestUrl, map)
        // An empty body counts as a server error; any other body is parsed and reported as
        // success, even when it holds no ad, which callers detect through isEmptyAd.
        if (response.isEmpty()) {
            callback?.onFailed(Error.ERR_RESPONSE, Error.MSG_RESPONSE)
        } else {
            val adData = NativeAdBean()
            adData.parse(map, response)
            callback?.onSuccess(adData)
        }
    }
}
