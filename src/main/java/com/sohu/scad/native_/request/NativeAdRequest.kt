/*
 * Builds the parameter map for a native ad request. A Builder collects the item space id and
 * passes itself to the constructor. getNativeSdkRequestMap then combines that id with the
 * configured user id, app id and an encoded extension string.
 */
package com.sohu.scad.native_.request

import com.sohu.scad.Constants
import com.sohu.scad.ScAdManager
import com.sohu.scadsdk.utils.UnConfusion

class NativeAdRequest(build: Builder) : UnConfusion {

    var itemSpaceId: String

    init {
        itemSpaceId = build.itemSpaceId
    }

    fun getNativeSdkRequestMap(): MutableMap<String, String> {
        // LinkedHashMap keeps the keys in insertion order when the map is iterated.
        val adSdkParamsMap: MutableMap<String, String> = LinkedHashMap()
        adSdkParamsMap[Constants.TAG_CID] = ScAdManager.mConfig.userId
        adSdkParamsMap["itemspaceid"] = itemSpaceId
        adSdkParamsMap["appid"] = ScAdManager.mConfig.appId
        adSdkParamsMap["adExtend"] = NewsClientUtils.getAdExtendEncoded()
        return adSdkParamsMap
    }

    class Builder : UnConfusion {
        var itemSpaceId: String = ""

        fun build(): NativeAdRequest {
            return NativeAdRequest(this)
        }

        fun setSpaceId(itemSpaceId: String): Builder {
            this.itemSpaceId = itemSpaceId
            return this
        }
    }
}
