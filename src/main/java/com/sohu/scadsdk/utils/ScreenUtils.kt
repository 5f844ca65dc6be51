/*
 * Measures screen and system-bar geometry: whether a navigation bar exists and its height, status
 * bar height by two routes, the content view's top offset, usable and real display sizes, and
 * whether a navigation bar is showing. Methods without arguments get the context from
 * ContextUtils.getContext() and read the default display through WindowManager. Methods that take
 * a Context or View use that instead. Platform values are looked up by resource name in the
 * "android" package, or by reflection into hidden classes. Depending on the method, a failure
 * yields 0, -1 or null.
 */
package com.sohu.scadsdk.utils

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.ViewConfiguration
import android.view.Window
import android.view.WindowManager


object ScreenUtils {

    /**
     * Starts from the framework's config_showNavigationBar flag, which the qemu.hw.mainkeys
     * property can override.
     */
    fun hasNavBar(context: Context): Boolean {
        val res = context.resources
        val resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android")
        return if (resourceId != 0) {
            val hasNav = res.getBoolean(resourceId)
            val sNavBarOverride = getNavBarOverride()
            // "1" forces false and "0" forces true; null or any other value keeps the resource
            // flag.
            if ("1" == sNavBarOverride) {
                false
            } else if ("0" == sNavBarOverride) {
                true
            } else {
                hasNav
            }
        } else {
            // With no framework flag, the absence of a permanent menu key is taken to mean an
            // on-screen navigation bar.
            !ViewConfiguration.get(context).hasPermanentMenuKey()
        }
    }

    private fun getNavBarOverride(): String? {
        var sNavBarOverride: String? = null
        try {
            val c = Class.forName("android.os.SystemProperties")
            val m = c.getDeclaredMethod("get", String::class.java)
            m.isAccessible = true
            // Any failure, including a non-String result failing the cast, leaves the value null.
            sNavBarOverride = m.invoke(null, "qemu.hw.mainkeys") as String
        } catch (e: Throwable) {
        }
        return sNavBarOverride
    }

    /**
     * 获取导航栏高度
     */
    fun getNavigationBarHeight(context: Context): Int {
        var result = 0
        // Returns 0 both when hasNavBar is false and when the height resource is missing.
        if (hasNavBar(context)) {
            val res = context.resources
            val resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId)
            }
        }
        return result
    }

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(context: Context): Int {
        var statusBarHeight = 0
        // A null Resources makes the method return 0 at once.
        val res = context.resources ?: return statusBarHeight
        val resourceId = res.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId)
        }
        // A nonzero model-specific value replaces the resource value; on "OPPO R9tm" that is 25 dp
        // converted by DensityUtil.dip2px.
        if (getSpecialPhoneStatusBarHeight(context) != 0) {
            statusBarHeight = getSpecialPhoneStatusBarHeight(context)
        }
        return statusBarHeight
    }

    private fun getSpecialPhoneStatusBarHeight(context: Context): Int {
        var statusBarHeight = 0
        try {
            val model = Build.MODEL
            if (!TextUtils.isEmpty(model) && model == "OPPO R9tm") {
                statusBarHeight = DensityUtil.dip2px(context, 25f)
            }
        } catch (ignore: Exception) {
        }
        return statusBarHeight
    }

    /**
     * 获取状态栏高度，失败时返回-1
     */
    fun getStatusHeight(context: Context): Int {
        var statusHeight = -1
        try {
            // Reflects into the internal dimen class and parses the field's string form as a
            // resource id. It then resolves that id to pixels; any exception prints a stack trace
            // and leaves -1.
            val clazz = Class.forName("com.android.internal.R\$dimen")
            val `object` = clazz.newInstance()
            val heightStr: String =
                clazz.getField("status_bar_height").get(`object`).toString()
            statusHeight = heightStr.toInt()
            statusHeight = context.resources.getDimensionPixelSize(statusHeight)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return statusHeight
    }

    /**
     * 获取标题栏高度
     */
    fun getTitleHeight(activity: Activity): Int {
        // Returns the content view's top in window coordinates, which is the space the window uses
        // above the content.
        return activity.window.findViewById<View>(Window.ID_ANDROID_CONTENT).top
    }

    /**
     * 获取实际屏幕宽度
     */
    fun getScreenWidth(): Int {
        val context = ContextUtils.getContext()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        // getMetrics reports the size available to the app, which can leave out system
        // decorations, unlike getRealMetrics.
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    /**
     * 获取实际屏幕高度
     */
    fun getScreenHeight(): Int {
        val context = ContextUtils.getContext()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    // 获取系统显示的屏幕真实高度
    fun getDpi(): Int {
        val context = ContextUtils.getContext()
        var dpi = 0
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = windowManager.defaultDisplay
        val displayMetrics = DisplayMetrics()
        val c: Class<*>
        try {
            c = Class.forName("android.view.Display")
            // Calls getRealMetrics through reflection and returns the real display height in
            // pixels including system bars, or 0 if the call fails.
            val method = c.getMethod(
                "getRealMetrics",
                DisplayMetrics::class.java
            )
            method.invoke(display, displayMetrics)
            dpi = displayMetrics.heightPixels
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dpi
    }

    // 获取屏幕的真实高度
    fun getFullScreenHeight(): Int {
        val context = ContextUtils.getContext()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        var height = 0
        val point = Point()
        // getRealSize fills in the full physical display size; only its y (height) is returned.
        wm.defaultDisplay.getRealSize(point)
        height = point.y
        return height
    }

    // 获取系统显示的屏幕真实高度-屏幕实时高度
    fun getBottomStatusHeight(): Int {
        // Example: real height 2400 minus usable height 2280 gives 120. Equal heights give 0, and
        // a failed getDpi (0) makes the result negative.
        val height = getDpi() - getScreenHeight()
        return height
    }

    // 界面高度 是否被压缩导致界面高度与屏幕显示高度符合，导航栏是否遮盖画面，这是2个判断
    /**
     * 根据根布局可见区域底部是否等于屏幕高度判断
     */
    fun isNavigationBarShow2(rootView: View?): Boolean {
        val rootView1 = rootView ?: return false
        val rect = Rect()
        rootView1.getGlobalVisibleRect(rect)
        val screenHeight: Int = rootView1.context.resources.displayMetrics.heightPixels
        // True only when the root view's visible bottom equals the display-metrics height exactly;
        // a null view returns false.
        return rect.bottom == screenHeight
    }

    /**
     * 比较屏幕真实尺寸与可用尺寸，判断导航栏是否显示
     */
    fun isNavigationBarShow(context: Context): Boolean {
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val realMetrics = DisplayMetrics()
        display.getRealMetrics(realMetrics)
        val realHeight = realMetrics.heightPixels
        val realWidth = realMetrics.widthPixels
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        val usableHeight = metrics.heightPixels
        val usableWidth = metrics.widthPixels
        // Example: real 1080x2400 against usable 1080x2280 differs by 120 in height, so true. A
        // bar taking width in landscape trips the second test.
        return realHeight - usableHeight > 0 || realWidth - usableWidth > 0
    }
}
