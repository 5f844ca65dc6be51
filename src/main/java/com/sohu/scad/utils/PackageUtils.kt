/*
 * Checks whether a package is installed by asking the package manager for its info. Any exception,
 * including the not-found one, counts as not installed.
 */
package com.sohu.scad.utils

import android.content.pm.PackageInfo
import com.sohu.scadsdk.utils.ContextUtils

object PackageUtils {
    /**
     * 根据packageName判断有没有安装app
     *
     * @param packageName 包名
     * @return true：已安装；false：没安
     */
    fun isInstalled(packageName: String): Boolean {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = ContextUtils.getContext().packageManager.getPackageInfo(packageName, 0)
        } catch (ignored: Exception) {
        }
        return packageInfo != null
    }
}
