/*
 * Converts between dp and pixels and reports screen, window and status bar sizes from the default
 * display or the resources' metrics. getScreenType computes a size bucket through
 * getCurrentScreenType on its first call and returns the cached value afterwards.
 * getCurrentScreenType in turn measures the screen through initScreen only while the cached width
 * is 0.
 */
package com.sohu.scadsdk.utils

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.WindowManager

object DensityUtil {

    private var screenHeight: Int = 0
    private var screenWidth: Int = 0
    private var mCurrentScreenType: Int = -1

    /**
     * 根据手机分辨率从 DP(dip) 的单位 转成为 PX(像素)
     */
    fun calcFromDip(context: Context, number: Int): Int {
        // Truncates, unlike dip2px which rounds: at density 2.75, 10 dp gives 27 here and 28 from
        // dip2px.
        val metrics = getDisplayMetrics(context)
        return (number * metrics.density).toInt()
    }

    /**
     * 根据手机的分辨率从 dp(dip) 的单位 转成为 px(像素)
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    fun getCurrentScreenType(context: Context): Int {
        var result = 1
        // A width of 0 means not measured yet.
        if (screenWidth == 0)
            initScreen(context)
        // Buckets are tested in order on the current orientation's pixels: 720x1280 gives 2,
        // 480x800 gives 1, 640x960 gives 3, 600x1000 gives 1, and 1080x2400 or 1280x720 gives 2.
        if (screenWidth <= 720 && screenWidth > 640 && screenHeight <= 1280 && screenHeight > 960) {
            //720 1280
            LogUtil.d("hwp", "屏幕=720 * 1280")
            return 2
        } else if (screenWidth <= 480 && screenHeight <= 800) {
            //480 800
            LogUtil.d("hwp", "屏幕=480 * 800")
            return 1
        } else if (screenWidth <= 720 && screenHeight <= 1280) {
            //640 960
            if (screenWidth < 720 && screenWidth >= 640 && screenHeight < 1280 && screenHeight >= 960) {
                result = 3
                LogUtil.d("hwp", "屏幕=690~480 * 960~800")
            } else
                result = 1
            return result
        } else {
            LogUtil.d("hwp", "屏幕大于=720 * 1280")
            return 2
        }
    }

    fun getDisplayMetrics(context: Context): DisplayMetrics {
        val metrics = DisplayMetrics()
        try {
            val systemService = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // On failure the metrics come back unfilled, so callers read zero sizes instead of an
            // exception.
            systemService.defaultDisplay.getMetrics(metrics)
        } catch (e: Exception) {
            LogUtil.e("DensityUtil", "getDefaultDisplay exception = $e")
        }
        return metrics
    }

    /**
     * 获取屏幕原始尺寸高度，包括虚拟功能键高度
     */
    fun getRealWindowHeight(mContext: Context): Int {
        var mRealSizeHeight: Int
        var metrics = DisplayMetrics()
        val systemService = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Real metrics include system decoration areas such as the navigation bar, which
        // getMetrics leaves out.
        systemService.defaultDisplay.getRealMetrics(metrics)
        mRealSizeHeight = metrics.heightPixels
        return mRealSizeHeight
    }

    fun getScreenHeight(context: Context): Int {
        return getDisplayMetrics(context).heightPixels
    }

    /**
     * 获取屏幕类型： 1:480 800    2:720 1280  3:690~480 * 960~800
     */
    fun getScreenType(context: Context): Int {
        // -1 marks not computed; getCurrentScreenType returns only 1, 2 or 3, so this runs once.
        if (mCurrentScreenType < 0) {
            mCurrentScreenType =
                getCurrentScreenType(context)
        }
        return mCurrentScreenType
    }

    fun getScreenWidth(context: Context): Int {
        return getDisplayMetrics(context).widthPixels
    }

    /**
     * 获取固定行数文字所占高度
     */
    fun getSingleLineHeight(context: Context, textSizeDp: Int): Int {
        val metrics = context.resources.displayMetrics
        // Example: 14 dp at density 3 is 42 px, divided by 0.7535 gives about 55.74, plus 0.5
        // truncates to 56.
        return ((textSizeDp * metrics.density + 7e-8) / 0.7535 + 0.5).toInt()
    }

    fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resources: Resources = context.resources ?: return 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // The framework dimen is looked up by name; a missing one leaves the result at 0.
        if (resourceId > 0) result = resources.getDimensionPixelSize(resourceId)
        return result

    }

    fun getWindowHeight(mContext: Context?): Int {
        if (mContext == null) {
            return 0
        }
        val systemService = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return systemService.defaultDisplay.height
    }

    fun getWindowWidth(mContext: Context): Int {
        val systemService = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return systemService.defaultDisplay.width
    }

    fun initScreen(context: Context) {
        val metrics = DisplayMetrics()
        val systemService = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        systemService.defaultDisplay.getMetrics(metrics)
        screenHeight = metrics.heightPixels
        screenWidth = metrics.widthPixels
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp(dip)
     */
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Rounds halves up like dip2px: 28 px at density 2.75 gives about 10.18, so 10.
        return (pxValue / scale + 0.5f).toInt()
    }
}
