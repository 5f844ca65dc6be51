/*
 * Converts dp values to pixels using the app context's display density. Adding 0.5 before
 * truncating rounds the result: 10 at density 2.75 gives 27.5 + 0.5 = 28. The Float-returning
 * forms also add 0.5 but keep the fraction.
 */
package com.sohu.scad.utils

import com.sohu.scadsdk.utils.ContextUtils

fun Int.getDp():Int {
    val appContext = ContextUtils.getContext()
    val scale = appContext.resources.displayMetrics.density
    return (this * scale + 0.5f).toInt()
}

fun Int.getDpF():Float {
    val appContext = ContextUtils.getContext()
    val scale = appContext.resources.displayMetrics.density
    return (this * scale + 0.5f)
}

fun Float.getDpF():Float {
    return (this * ContextUtils.getContext().getResources().getDisplayMetrics().density + 0.5f)
}

fun Float.getDp():Int {
    return (this * ContextUtils.getContext().getResources().getDisplayMetrics().density + 0.5f).toInt()
}
