/*
 * Converts between dp and pixels using the app-wide context's display density, and adds View
 * visibility extensions that return the view for chaining. Each extension writes visibility only
 * when it differs from the target, and the conditional variants also require the caller's lambda
 * to return true.
 */
package hy.sohu.com.comm_lib.utils

import android.view.View
import hy.sohu.com.app.HyApp
fun dp2px(dp: Float): Int {
    val scale: Float = HyApp.context.resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to nearest, e.g. 10dp at density 2.75 gives 27.5 + 0.5 =
    // 28px.
    return ((dp * scale) + 0.5f).toInt()
}

fun px2dp(px: Int): Int {
    val scale: Float = HyApp.context.resources.displayMetrics.density
    // Same rounding in reverse, e.g. 28px at density 2.75 gives about 10.18 + 0.5, truncated to
    // 10dp.
    return ((px / scale) + 0.5f).toInt()
}

/****************************设置View的GONE属性的待自定义判断的扩展方法******************************/
/**
 * 将view设置为GONE属性，同时判断对应属性的可见性，不为gone才设置，这样避免重复设置
 */
fun View.gone(): View =
    apply {
        if (visibility != View.GONE) visibility =
            View.GONE
    }

/**
 * 将view设置为GONE属性，通过lambda去自定义设置时的判断
 */
inline fun View.goneIf(condition: () -> Boolean): View =
    apply {
        // Because && short-circuits, the condition lambda runs only when the view is not already
        // GONE.
        if (visibility != View.GONE && condition()) visibility =
            View.GONE
    }

/****************************设置View的VISIBLE属性的待自定义判断的扩展方法******************************/
/**
 * 将view设置为VISIBLE属性，同时判断对应属性的可见性，不为VISIBLE才设置，这样避免重复设置
 */
fun View.visible(): View =
    apply {
        if (visibility != View.VISIBLE) visibility =
            View.VISIBLE
    }

/**
 * 将view设置为VISIBLE属性，通过lambda去自定义设置时的判断
 */
fun View.visibleIf(condition: () -> Boolean): View =
    apply {
        if (visibility != View.VISIBLE && condition()) visibility =
            View.VISIBLE
    }

/****************************设置View的INVISIBLE属性的待自定义判断的扩展方法******************************/
/**
 * 将view设置为INVISIBLE属性，同时判断对应属性的可见性，不为INVISIBLE才设置，这样避免重复设置
 */
fun View.invisible(): View =
    apply {
        if (visibility != View.INVISIBLE) visibility =
            View.INVISIBLE
    }

/**
 * 将view设置为INVISIBLE属性，通过lambda去自定义设置时的判断
 */
inline fun View.invisibleIf(condition: () -> Boolean): View =
    apply {
        if (visibility != View.INVISIBLE && condition()) visibility =
            View.INVISIBLE
    }
