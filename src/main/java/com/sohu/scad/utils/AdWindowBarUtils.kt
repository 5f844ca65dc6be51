/*
 * Reads system bar sizes and changes the appearance, colour and visibility of a Window's status
 * and navigation bars. Most setters go through a WindowInsetsControllerCompat built on each call
 * from the window and its decor view, and they do nothing for a null window. overrideStatusBar and
 * overrideNavigationBar first set the icon appearance, then the bar colour. setImmerse switches
 * the decor view between drawing under the bars and fitting inside them.
 */
package com.sohu.scad.utils

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import kotlin.jvm.JvmStatic

internal object AdWindowBarUtils {
    private const val TAG = "WindowBarUtils"
    private const val NAVIGATION = "navigationBarBackground"

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        if (context == null) {
            return 0
        }
        val resources = context.resources ?: return 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        // Some devices report a wrong value and use a fixed height instead
        if (getSpecialPhoneStatusBarHeight(context) != 0) {
            return getSpecialPhoneStatusBarHeight(context)
        }
        return statusBarHeight
    }

    /**
     * Nonzero only when Build.MODEL matches one exact model string, in which case it is 25 passed
     * through getDp; otherwise 0.
     */
    private fun getSpecialPhoneStatusBarHeight(context: Context?): Int {
        var result = 0;
        try {
            val mode = Build.MODEL
            if (!TextUtils.isEmpty(mode)) {
                if (mode == "OPPO R9tm") {
                    result = 25.getDp()
                }
            }
        } catch (e: Exception) {
        }
        return result
    }

    private fun getWindowInsetsControllerCompat(curWindow: Window?) :WindowInsetsControllerCompat? {
        return curWindow?.let { WindowInsetsControllerCompat(it, curWindow.decorView) }
    }

    private fun setStatusBarContentMode4M(curWindow: Window?, isLightContent: Boolean) {
        getWindowInsetsControllerCompat(curWindow)?.apply {
            // Light content means light icons, which need the appearance-light flag turned off. So
            // isLightContent true sets the flag to false, and the icons stay readable on a dark
            // bar.
            isAppearanceLightStatusBars = !isLightContent
        }
    }

    /**
     * Here and in the other colour setters, context is asserted non-null with !!, so a non-null
     * window paired with a null context throws.
     */
    private fun setStatusBarColor(context: Context?, curWindow: Window?, @ColorRes colorRes: Int) {
        curWindow?.apply {
            statusBarColor =  ContextCompat.getColor(context!!,colorRes)
        }
    }

    private fun setNavigationBarContentMode4O(curWindow: Window?, isLightContent: Boolean) {
        getWindowInsetsControllerCompat(curWindow)?.apply {
            isAppearanceLightNavigationBars = !isLightContent
        }
    }

    private fun setNavigationBarColor(context: Context?, curWindow: Window?, @ColorRes colorRes: Int) {
        curWindow?.apply {
            navigationBarColor = ContextCompat.getColor(context!!,colorRes)
        }
    }

    /**
     * Sets the colour of the divider line drawn between the navigation bar and the content.
     */
    private fun setNavigationBarDividerColor4P(
        context: Context?, curWindow: Window?, @ColorRes colorRes: Int
    ) {
        curWindow?.apply {
            navigationBarDividerColor = ContextCompat.getColor(context!!,colorRes)
        }
    }

    fun overrideStatusBar(
        context: Context?,
        curWindow: Window?,
        isLightContent: Boolean,
        @ColorRes colorRes: Int
    ) {
        setStatusBarContentMode4M(curWindow, isLightContent)
        setStatusBarColor(context, curWindow, colorRes)
    }

    fun overrideNavigationBar(
        context: Context?,
        curWindow: Window?,
        isLightContent: Boolean,
        @ColorRes colorRes: Int
    ) {
        setNavigationBarContentMode4O(curWindow, isLightContent)
        setNavigationBarColor(context, curWindow, colorRes)
    }

    fun changeStatusBarVisible(curWindow: Window?, isVisible: Boolean) {
        getWindowInsetsControllerCompat(curWindow)?.apply {
            if (isVisible) {
                show(WindowInsetsCompat.Type.statusBars())
            } else {
                hide(WindowInsetsCompat.Type.statusBars())
            }
        }
    }

    fun changeNavigationBarVisible(curWindow: Window?, isVisible: Boolean) {
        getWindowInsetsControllerCompat(curWindow)?.apply {
            if (isVisible) {
                show(WindowInsetsCompat.Type.navigationBars())
            } else {
                hide(WindowInsetsCompat.Type.navigationBars())
            }
        }
    }

    /**
     * Returns isImmerse when the window is non-null and false otherwise. The immersive branch
     * clears translucent status and lays the decor view out under the status bar. It adds
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS so that the transparent statusBarColor takes effect. The
     * other branch resets all visibility flags and sets fitsSystemWindows so the content is padded
     * inside the bars.
     */
    fun setImmerse(context: Context, curWindow: Window?, isImmerse: Boolean) : Boolean{
        curWindow?.let {
            if (isImmerse) {
                curWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                curWindow.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                curWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                curWindow.statusBarColor = Color.TRANSPARENT
            } else {
                curWindow.decorView.systemUiVisibility = 0
                curWindow.decorView.fitsSystemWindows = true
            }
            return isImmerse
        }
        return false
    }

    /**
     * Reads the platform dimen navigation_bar_height and gives 0 for a null context or a missing
     * resource. The value does not depend on whether the bar is currently shown.
     */
    fun getNavigationBarHeight(context: Context?): Int {
        if (context == null) {
            return 0
        }
        val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return (if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0)
    }
}
