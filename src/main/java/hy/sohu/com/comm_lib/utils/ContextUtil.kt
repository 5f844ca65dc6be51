package hy.sohu.com.comm_lib.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.LifecycleOwner

/**
 * Checks on the Context a view or dialog is shown in.
 */
object ContextUtil {

    /** The activity a context belongs to, unwrapping ContextWrappers; null for any other context. */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

    /** True when nothing can be shown in the context: null, or its activity finishing or destroyed. */
    @JvmStatic
    fun isUnavailable(context: Context?): Boolean {
        if (context == null) {
            return true
        }
        val activity = findActivity(context) ?: return false
        return activity.isFinishing || activity.isDestroyed
    }

    /** The lifecycle owner behind a context (its activity), or null when it has none. */
    @JvmStatic
    fun getLifecycleOwner(context: Context?): LifecycleOwner? {
        return (context as? LifecycleOwner) ?: (findActivity(context) as? LifecycleOwner)
    }
}
