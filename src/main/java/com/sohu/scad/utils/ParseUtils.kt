/*
 * Parsing and color helpers for ad configuration values. Each one turns bad input into a default
 * instead of throwing.
 */
package com.sohu.scad.utils

import android.text.TextUtils
import kotlin.math.max
import kotlin.math.min

object ParseUtils {
    /**
     * 设置颜色透明度
     * alphaColor: alpha * 255 << 24 + baseColor & 0x00ffffff
     * @param alpha 需要添加的透明度
     * @param baseColor 基础颜色
     */
    fun getColorWithAlpha(alpha: Float, baseColor: Int): Int {
        // Alpha is scaled to 0..255, truncated, clamped and shifted into the top byte. For
        // example, 0.5 gives 127, so 0xFF0000 becomes 0x7FFF0000. Adding works like OR here
        // because rgb holds only the low 24 bits.
        val a = min(255.0, max(0.0, (alpha * 255).toInt().toDouble())).toInt() shl 24
        val rgb = 0x00ffffff and baseColor
        return a + rgb
    }

    /**
     * 视频锁屏封面按钮不透明度/视频滑动跳过按钮(广告落地页退出)/返回文案按钮(锁屏内容页的返回按钮)的透明度
     * @param alpha 透明度
     */
    fun isValidButtonAlpha(alpha: Float?): Boolean {
        if (alpha == null) {
            return false
        }
        // Both ends of the range are included, and NaN fails the test.
        val range = 0.0f..1.0f
        return range.contains(alpha)
    }

    /**
     * 获取滑动距离配置
     *
     * @param slideDistanceStr
     * 健壮性原则：
     * 1. 有几组正确的数据读几组
     * 2. 某一组读到不正常的数据就取默认值
     * @return
     */
    fun getSlideDistance(slideDistanceStr: String): IntArray {
        // 不正常的数据置为int最大值
        val defaultDistancePx = intArrayOf(Int.MAX_VALUE, Int.MAX_VALUE, Int.MAX_VALUE, Int.MAX_VALUE)
        runCatching {
            if (!TextUtils.isEmpty(slideDistanceStr)) {
                // Each position maps to an array index: "30,abc,-5,40" gives [30, MAX, MAX, 40]. A
                // fifth entry throws out of bounds inside the inner runCatching and is ignored.
                // Entries with spaces fail toInt and stay at Int.MAX_VALUE.
                val split = slideDistanceStr.split(",".toRegex())
                val distances = split.dropLastWhile { it.isEmpty() }.toTypedArray()
                if (distances.isNotEmpty()) {
                    for (i in distances.indices) {
                        runCatching {
                            val distance = distances[i].toInt()
                            if (distance > 0) {
                                defaultDistancePx[i] = distance
                            }
                        }
                    }
                }
            }
        }
        return defaultDistancePx
    }

    /**
     * 将字符串转换成float
     * @param targetStr 配置值
     * @param defaultVa 保障
     */
    fun toFloat(targetStr: String, defaultVa: Float = 0f): Float {

        // Any parse failure, such as an empty string, returns the default.
        val result = runCatching {
            targetStr.toFloat()
        }

        return result.getOrDefault(defaultVa)

    }

    /**
     * Behaves like toFloat, but the fallback must always be passed in.
     */
    fun parseFloatSafety(valueString: String, defValue: Float): Float {
        val result = runCatching {
            valueString.toFloat()
        }

        return result.getOrDefault(defValue)
    }
}
