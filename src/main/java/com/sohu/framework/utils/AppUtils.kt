/*
 * Provides screen and window measurements by passing each call to one shared WindowManagerUtil
 * held in the companion named Screen. Nothing is computed here; every result, and the handling of
 * a null Context, comes from WindowManagerUtil.
 */
package com.sohu.framework.utils

import android.content.Context

class AppUtils {
    companion object Screen {
        /**
         * Created once when the companion initializes, then reused by every method.
         */
        private val windowManagerUtil = WindowManagerUtil()

        fun getHeight(context: Context?): Int {
            return windowManagerUtil.getHeight(context)
        }

        /**
         * Note: 判断具备虚拟按键
         */
        fun hasNavBar(context: Context): Boolean {
            return windowManagerUtil.hasNavBar(context)
        }

        /**
         * Note: 作适配
         */
        fun getNavigationBarHeight(context: Context): Int {
            return windowManagerUtil.getNavigationBarHeight(context)
        }

        /**
         * Note: 作适配
         */
        fun getStatusBarHeight(context: Context): Int {
            return windowManagerUtil.getStatusBarHeight(context)
        }

        fun getWidth(context: Context?): Int {
            return windowManagerUtil.getWidth(context)
        }

        /**
         * Note: 移除掉虚拟导航(Immersive)后的 Activity 的可视化高度
         */
        fun getWindowHeight(context: Context?): Int {
            return windowManagerUtil.getWindowHeight(context)
        }

        /**
         * Note: 移除掉虚拟导航(Immersive)后的 Activity 的可视化宽度
         */
        fun getWindowWidth(context: Context?): Int {
            return windowManagerUtil.getWindowWidth(context)
        }
    }
}
