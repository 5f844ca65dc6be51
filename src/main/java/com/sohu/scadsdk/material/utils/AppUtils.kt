/*
 * Provides a new random id with the current time appended on every read, screen width and height
 * that fall back to 0 when the screen helper throws, and one integer that packs screen width and
 * full-screen height together.
 */
package com.sohu.scadsdk.material.utils

import android.content.Context
import com.sohu.scadsdk.utils.ContextUtils
import com.sohu.scadsdk.utils.LogUtil
import java.util.UUID

object AppUtils {
    val asid: String
        /**
         * 获取asid
         */
        get() = UUID.randomUUID().toString() + "_" + System.currentTimeMillis()

    fun getScreenHeight(context: Context): Int {
        try {
            return ScreenUtils.getScreenHeight(context)
        } catch (e: Exception) {
            LogUtil.exception(e)
        }

        return 0
    }

    fun getScreenWidth(context: Context): Int {
        try {
            return ScreenUtils.getScreenWidth(context)
        } catch (e: Exception) {
            LogUtil.exception(e)
        }

        return 0
    }

    //极限情况下100000
    val scs: Int
        get() {
            val width = getScreenWidth(ContextUtils.getContext())
            val height = com.sohu.scadsdk.utils.ScreenUtils.getFullScreenHeight()
            // For example, width 1080 and height 2400 give 108002400.
            return width * 100000 + height
        }
}
