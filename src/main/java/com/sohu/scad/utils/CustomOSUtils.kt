/*
 * Identifies the vendor system layer running on the device and its version, and reports them
 * together as one "name_version" string. The first call to any of the three public getters maps
 * Build.BRAND, with spaces removed and upper-cased, to a vendor branch. That branch reads one or
 * more system properties through reflection on android.os.SystemProperties, and Huawei and Honor
 * devices also probe a vendor class to tell Harmony apart. The result is cached in customOS and
 * customOSVersion for the life of the process, and every failed lookup gives an empty string
 * instead of an exception.
 */
package com.sohu.scad.utils

import android.annotation.SuppressLint
import android.os.Build
import com.sohu.scadsdk.utils.EmptyUtils
import java.util.Locale

object CustomOSUtils {
    private val KEY_VIVO_VERSION = "ro.vivo.os.version" //VIVO
    private val KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name" //MIUI 小米 & 红米
    private val KEY_HARMONYOS_VERSION_NAME = "hw_sc.build.platform.version" //鸿蒙系统
    private val KEY_FLYME_VERSION_NAME = "ro.build.display.id" //魅族
    private val KEY_EMUI_VERSION_NAME = "ro.build.version.emui" //华为
    private val KEY_NUBIA_VERSION_CODE = "ro.build.nubia.rom.code" //nubia(红魔)
    private val KEY_NUBIA_VERSION_NAME = "ro.build.nubia.rom.name" //nubia(红魔)
    private val KEY_COLOROS_VERSION_NAME = "ro.build.version.opporom" //OPPO(基于 ColorOS)
    private val KEY_ONEPLUS_VERSION_NAME = "ro.rom.version" //一加(OnePlus)
    private val KEY_MAGICUI_VERSION = "ro.build.version.magic" //荣耀（Honor）
    private val KEY_VIVO_VERSION_NAME = "ro.vivo.os.name" // vivo
    /**
     * The cache test looks only at whether this is empty. Every branch of setCustomOSInfo assigns
     * it a non-empty name, so detection runs once.
     */
    private var customOS = ""
    /**
     * This can stay empty when the vendor property is missing, which gives results such as "MIUI_"
     * from phoneSystem.
     */
    private var customOSVersion = ""

    /**
     * 系统名称_版本号
     * @return 系统名称_版本号
     */
    val phoneSystem: String
        get() {
            if (EmptyUtils.isEmpty(customOS)) {
                setCustomOSInfo(Build.BRAND)
            }
            // For a Redmi phone this yields "MIUI_" followed by the value of
            // ro.miui.ui.version.name.
            return "${customOS}_${customOSVersion}"
        }

    /**
     * Removes every space, then upper-cases with the root locale, so "One Plus" becomes
     * "ONEPLUS" and matches a branch below.
     */
    fun deleteSpaceAndToUpperCase(str: String): String {
        return if (EmptyUtils.isEmpty(str)) "" else str.replace(" ".toRegex(), "").uppercase(Locale.ROOT)
    }

    private fun setCustomOSInfo(phoneBrand: String) {
        runCatching {
            // The brand is normalized first, so "Redmi" and "REDMI" take the same branch. Redmi
            // shares MIUI with Xiaomi, and Realme shares ColorOS with OPPO.
            when (deleteSpaceAndToUpperCase(phoneBrand)) {
                "OPPO" -> {//oppo - > ColorOS
                    customOS = "ColorOS"
                    customOSVersion = getSystemPropertyValue(KEY_COLOROS_VERSION_NAME)
                }
                "VIVO" -> {//  -> vivo

                    customOS = "FuntouchOS" //vivo
                    customOSVersion = getSystemPropertyValue(KEY_VIVO_VERSION)
                }
                "XIAOMI" -> {// 小米 -> MIUI
                    customOS = "MIUI" //小米
                    customOSVersion = getSystemPropertyValue(KEY_MIUI_VERSION_NAME)
                }
                "MEIZU" -> {//魅族  /Flyme
                    customOS = "Flyme" //魅族
                    customOSVersion = getSystemPropertyValue(KEY_FLYME_VERSION_NAME)
                }
                "NUBIA" -> {
                    customOS = "Nubia" //红魔
                    customOSVersion = getSystemPropertyValue(KEY_NUBIA_VERSION_CODE)
                }
                "REDMI" -> {// 红米
                    customOS = "MIUI" //小米
                    customOSVersion = getSystemPropertyValue(KEY_MIUI_VERSION_NAME)
                }
                "REALME" -> {//真我
                    customOS = "ColorOS" //真我
                    customOSVersion = getSystemPropertyValue(KEY_COLOROS_VERSION_NAME)
                }
                "ONEPLUS" -> {//一加
                    customOS = "HydrogenOS" //一加
                    customOSVersion = getSystemPropertyValue(KEY_ONEPLUS_VERSION_NAME)
                }
                "HONOR" -> {//荣耀
                    // Order matters here: a Harmony brand wins first, then a non-empty MagicUI
                    // property, and EMUI is assumed only when neither applies.
                    if (isHarmonyOS()) {
                        customOS = "Harmony"
                        customOSVersion = if (!EmptyUtils.isEmpty(getSystemPropertyValue(KEY_HARMONYOS_VERSION_NAME))) {
                            getSystemPropertyValue(KEY_HARMONYOS_VERSION_NAME)
                        } else {
                            ""
                        }
                    } else if (!EmptyUtils.isEmpty(getSystemPropertyValue(KEY_MAGICUI_VERSION))) {
                        customOS = "MagicUI"
                        customOSVersion = getSystemPropertyValue(KEY_MAGICUI_VERSION)
                    } else {
                        customOS = "Emui"
                        customOSVersion = getSystemPropertyValue(KEY_EMUI_VERSION_NAME)
                    }
                }
                "HUAWEI" -> {//华为
                    if (isHarmonyOS()) {
                        customOSVersion = getSystemPropertyValue(KEY_HARMONYOS_VERSION_NAME)
                        customOS = "Harmony"
                    } else {
                        customOS = "Emui"
                        customOSVersion = getSystemPropertyValue(KEY_EMUI_VERSION_NAME)
                    }
                }
                else -> {
                    // Any brand not listed, including an empty one, reports stock Android with its
                    // release string, for example "Android_13".
                    customOS = "Android"
                    customOSVersion = Build.VERSION.RELEASE
                }
            }
        }
    }

    /**
     * 通过反射的方式获取系统信息
     * @param property 属性名称

     * @return 返回属性值
     */
    private fun getSystemPropertyValue(property: String): String {
        var propertyValue = ""
        runCatching {
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getDeclaredMethod("get", String::class.java)
            // The receiver argument has no effect because the method is static.
            propertyValue = method.invoke(clazz, property) as String
        }
        return propertyValue
    }

    /**
     * 判断是否为鸿蒙系统
     * @return true 为鸿蒙系统 false 为非鸿蒙系统
     */
    private fun isHarmonyOS(): Boolean {
        runCatching {
            val clz = Class.forName("com.huawei.system.BuildEx")
            val method = clz.getMethod("getOsBrand")
            val ret = method.invoke(clz) as String
            return "Harmony".equals(ret, ignoreCase = true)
        }
        return false
    }

    // MagicUI 是否是鸿蒙的
    private fun isMagicUI(): Boolean {
        return false
    }

    /**
     * 获取手机自定义系统
     *
     * @return 系统版本名称
     */
    fun getCustomOS(): String {
        if (EmptyUtils.isEmpty(customOS)) {
            setCustomOSInfo(Build.BRAND)
        }
        return customOS
    }

    /**
     * 获取手机自定义系统版本号
     *
     * @return 手机自定义系统版本号
     */
    fun getCustomOSVersion(): String {
        // The check looks at customOS, not at the version, so an empty version does not cause
        // detection to run again.
        if (EmptyUtils.isEmpty(customOS)) {
            setCustomOSInfo(Build.BRAND)
        }
        return customOSVersion
    }

    /**
     * 获取鸿蒙系统版本（如果是鸿蒙的话）
     */
    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    private fun getHarmonySystemPropertyValue(): String? {
        runCatching {
            val clazz = Class.forName("com.huawei.system.BuildEx")
            val method = clazz.getMethod("getOsBrand")
            return method.invoke(clazz) as String
        }.onFailure {

        }
        return null
    }
}
