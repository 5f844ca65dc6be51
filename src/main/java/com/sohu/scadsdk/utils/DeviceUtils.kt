/*
 * Reads device facts for reporting and layout decisions: OS version, model, a phone-or-tablet
 * code, screen density, installed package version codes, and whether the device is a foldable that
 * is currently unfolded. Foldable detection tries vendor checks one after another; some match
 * manufacturer, brand and model strings from Build, others query system features or hidden classes
 * by reflection, and each reflective check turns any failure into false. Several checks call
 * ContextUtils.getContext() instead of taking a Context, so that context must be available before
 * they run.
 */
package com.sohu.scadsdk.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import java.util.Locale

object DeviceUtils {

    /**
     * Width at or above which a detected foldable counts as unfolded in isSpreadFoldScreen; it is
     * compared with the value DensityUtil.getScreenWidth returns.
     */
    private const val FOLD_SCREEN_WIDTH_THRESHOLD: Int = 1700

    /**
     * 获取真实系统版本
     *
     * @return 系统版本
     */
    fun getSystemVersion(): String {
        return Build.VERSION.RELEASE
    }

    /**
     * 获取系统型号
     *
     * @return 系统型号
     */
    fun getSystemModel(): String {
        return Build.MODEL
    }

    /**
     * 校验是否为平板
     */
    fun isTabletDevice(context: Context): Boolean {
        // The infix and binds tighter than >=, so the size bucket is masked out first; values 3
        // and 4 (SCREENLAYOUT_SIZE_LARGE and XLARGE) count as tablet, while small and normal (1
        // and 2) do not.
        val isTabletDevice = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= 3
        return isTabletDevice
    }

    /**
     * 获取屏幕密度，失败时返回0
     */
    fun getScreenDensity(context: Context): Float {
        return try {
            context.resources.displayMetrics.density
        } catch (e: Throwable) {
            // Any failure reading resources gives 0f, so callers should treat 0 as unknown
            // density.
            0f
        }
    }

    /**
     * 获取版本号，获取失败时返回null
     */
    fun getVersionCode(context: Context, pkgName: String?): String? {
        return try {
            val mm = context.packageManager
            // A null pkgName makes the !! throw, and an uninstalled package makes getPackageInfo
            // throw; the catch turns both into null.
            val agPackage = mm.getPackageInfo(pkgName!!, 0)
            agPackage?.versionCode?.toString()
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * 申明
     * 1、sdk只能提供华为移动服务框架及华为移动服务版本的数据，不能确保上报的设备基于华为移动服务的功能是否可用。
     * 2、上报的版本数据不包括从本应用内的华为移动服务框架更新得到的新版本数据。
     * 华为移动服务版本
     */
    fun getHMSVersionCode(context: Context): String {
        // Null from getVersionCode becomes an empty string, so callers never receive null.
        return getVersionCode(context, "com.huawei.hwid") ?: ""
    }

    /**
     * 申明
     * 1、sdk只能提供华为移动服务框架及华为移动服务版本的数据，不能确保上报的设备基于华为移动服务的功能是否可用。
     * 2、上报的版本数据不包括从本应用内的华为移动服务框架更新得到的新版本数据。
     * 华为移动服务版本
     */
    fun getAGVersionCode(context: Context): String {
        return getVersionCode(context, "com.huawei.hwid") ?: ""
    }

    /**
     * 1.手机
     * 2.平板
     */
    fun getDevice(context: Context): Int {
        // Maps the tablet check to a code: 2 for tablet, 1 for anything else.
        return if (isTabletDevice(context)) 2 else 1
    }

    /**
     * 判断是不是matex系列
     * M1 Pro TAH-AN00
     * M1 Pro TAH-AN00m
     * Mate X RLI-AN00
     * Mate X RLI-N29
     * Mate X TAH-N29
     * Mate X RHA-AN00m
     * Mate Xs TET-AN00
     * Mate Xs TXL-AN00
     * Mate Xs TXL-AN10
     * Mate Xs TET-AL00
     * @return true 是，false 不是
     */
    private fun isHwMatex(): Boolean {
        // Manufacturer is matched ignoring case, but models must match exactly, so "tah-an00"
        // would not count.
        return if (("HUAWEI".equals(
                Build.MANUFACTURER,
                ignoreCase = true
            ) || "TDTech".equals(Build.MANUFACTURER, ignoreCase = true)) && (Build.MODEL == "TAH-AN00" || Build.MODEL == "TAH-AN00m" || Build.MODEL == "RLI-AN00" || Build.MODEL == "RLI-N29" || Build.MODEL == "TAH-N29" || Build.MODEL == "RHA-AN00m" || Build.MODEL == "TET-AN00" || Build.MODEL == "TXL-AN00" || Build.MODEL == "TXL-AN10" || Build.MODEL == "TET-AL00")
        ) true
        else false
    }

    /**
     * 判断是不是荣耀折叠
     * @return true 是，false 不是
     */
    private fun isHonorFoldableDevice(): Boolean {
        return try {
            // If getContext throws, the catch returns false before the model fallback in
            // isSpecifiedDevice is reached.
            val context = ContextUtils.getContext()
            ("HONOR".equals(Build.MANUFACTURER, ignoreCase = true) && context.packageManager != null && context.packageManager.hasSystemFeature("com.hihonor.hardware.sensor.posture")) || isSpecifiedDevice()
        } catch (t: Throwable) {
            false
        }
    }

    /**
     * 是否是荣耀的指定机型
     * Honor Magic V2 DIA-AN00
     * Honor Magic V2 MGI-AN00
     */
    private fun isSpecifiedDevice(): Boolean {
        // All three must hold, each ignoring case: manufacturer HONOR, device HNMGI, and one of
        // the two listed models.
        return "HONOR".equals(Build.MANUFACTURER, ignoreCase = true) && "HNMGI".equals(
            Build.DEVICE,
            ignoreCase = true
        ) && ("DIA-AN00".equals(Build.MODEL, ignoreCase = true) || "MGI-AN00".equals(
            Build.MODEL, ignoreCase = true
        ))
    }

    /**
     * 判断是不是华为折叠
     * @return true 是，false 不是
     */
    private fun isHwFoldableDevice(): Boolean {
        // Requires both a HUAWEI or TDTech manufacturer and the posture-sensor system feature; any
        // exception gives false.
        return try {
            ("HUAWEI".equals(
                Build.MANUFACTURER, ignoreCase = true
            ) || "TDTech".equals(
                Build.MANUFACTURER, ignoreCase = true
            )) && ContextUtils.getContext()
                .packageManager
                .hasSystemFeature("com.huawei.hardware.sensor.posture")
        } catch (t: Throwable) {
            false
        }
    }

    /**
     * 是否是OPPO折叠设备
     * @return true 是，false 不是
     */
    fun isOPPOFoldScreen(): Boolean {
        // The reflective isOPPOFold runs only when the brand matches and the model is not PEUM00,
        // because the || stops at the first true.
        return if (("OPPO".equals(
                Build.BRAND,
                ignoreCase = true
            ) || "OnePlus".equals(Build.BRAND, ignoreCase = true) || "realme".equals(
                Build.BRAND,
                ignoreCase = true
            )) && (Build.MODEL == "PEUM00" || isOPPOFold())
        ) true
        else false

    }

    /**
     * 判断是不是OPPO折叠
     * @return true 是，false 不是
     */
    fun isOPPOFold(): Boolean {
        return try {
            // Gets the feature manager singleton via its static getInstance, then asks hasFeature
            // for the fold feature; a non-Boolean result falls back to false.
            val cls = Class.forName("com.oplus.content.OplusFeatureConfigManager")
            val method = cls.getMethod("getInstance")
            val instance = method.invoke(null)
            val h = cls.getDeclaredMethod("hasFeature", String::class.java)
            val hasFeatureResult = h.invoke(instance, "oplus.hardware.type.fold")
            (hasFeatureResult as? Boolean) ?: false
        } catch (t: Throwable) {
            false
        }
    }

    /**
     * 是否是小米折叠设备
     * @return true 是，false 不是
     */
    fun isXiaoMiFoldScreen(): Boolean {
        return try {
            val cls = Class.forName("android.os.SystemProperties")
            val method = cls.getDeclaredMethod("getInt", String::class.java, Int::class.java)
            method.isAccessible = true
            // Calls the hidden SystemProperties.getInt with default 0, so an unset property reads
            // 0 and only a value of exactly 2 returns true.
            val result = method.invoke(cls, "persist.sys.muiltdisplay_type", 0)
            (result as Int) == 2
        } catch (t: Throwable) {
            false
        }
    }

    /**
     * 是否是三星折叠设备
     * @return true 是，false 不是
     */
    private fun isSmFoldScreen(): Boolean {
        val brand = Build.BRAND
        // Brand is lowercased before comparing; model prefixes are case-sensitive, while only
        // SM-W9023 is compared ignoring case.
        if ("samsung" == brand.lowercase(Locale.getDefault())) {
            val model = Build.MODEL
            if (TextUtils.isEmpty(model)) {
                return false
            } else {
                if (model.startsWith("SM-F9") || model.startsWith("SM-W20") || model.equals("SM-W9023", true)) {
                    return true
                }
                return false
            }
        }
        return false
    }

    /**
     * vivo折叠
     * @return true 是，false 不是
     */
    private fun isVivoFoldableDevice(): Boolean {
        return try {
            val cls = Class.forName("android.util.FtDeviceInfo")
            val method = cls.getMethod("getDeviceType")
            "foldable" == method.invoke(cls)
        } catch (t: Throwable) {
            false
        }
    }

    fun isFoldScreen(): Boolean {
        // Evaluates left to right and stops at the first true, so later reflective checks run only
        // when every earlier one returned false.
        return isHwMatex() || isHwFoldableDevice() || isSmFoldScreen() || isHonorFoldableDevice() || isXiaoMiFoldScreen() || isOPPOFoldScreen() || isVivoFoldableDevice()
    }

    // 判断展开态屏幕
    fun isSpreadFoldScreen(): Boolean {
        val context = ContextUtils.getContext()
        val screenWidth = DensityUtil.getScreenWidth(context)
        // Example: a detected foldable reporting width 2200 gives true; at 1080 it gives false,
        // and a non-foldable gives false at any width.
        return isFoldScreen() && screenWidth >= FOLD_SCREEN_WIDTH_THRESHOLD
    }
}
