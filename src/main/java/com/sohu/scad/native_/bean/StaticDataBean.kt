/*
 * Reads the "static_data" field of an ad JSON, which holds a JSON string, into an interaction
 * mode, two tip texts and a button opacity. Fields keep their defaults when the field is absent.
 */
package com.sohu.scad.native_.bean

import com.sohu.scad.utils.ParseUtils
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * 吊吊广告模板资源
 */
class StaticDataBean @Throws(JSONException::class) constructor(jsonObject: JSONObject?) {

    var buttonAlpha = 1f

    /**
     * 第一交互提示语
     */
    var firstTips = ""

    /**
     * 第二交互提示语
     */
    var secondTips = ""

    /**
     * 第一交互交互方式
     */
    var mode = 0

    init {
        if (null != jsonObject && jsonObject.has("static_data")) {
            val jsonStr = jsonObject.optString("static_data")
            jsonStr?.let {
                // This parse runs outside the try, so a malformed static_data string makes the
                // constructor throw JSONException.
                val staticData = JSONObject(jsonStr)
                try {
                    mode = staticData.optInt("mode")
                    firstTips = staticData.optString("first_tips", "")
                    secondTips = staticData.optString("second_tips", "")
                    parseButtonOpacity(staticData)
                } catch (e: Throwable) {
                }
            }
        }
    }

    private fun parseButtonOpacity(staticData: JSONObject) {
        // The opacity is rounded to two decimals using US symbols so the separator is always a
        // dot, e.g. "0.456" formats to ".46" and becomes 0.46f. A missing value uses the -1
        // fallback, which formats as "-1.00".
        val format = DecimalFormat(".00", DecimalFormatSymbols(Locale.US)).format(
            ParseUtils.parseFloatSafety(
                staticData.optString("opacity"), -1f
            )
        )
        buttonAlpha = ParseUtils.parseFloatSafety(format, -1f)
    }
}
