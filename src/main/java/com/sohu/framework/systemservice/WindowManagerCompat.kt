/*
 * Looks up the platform window service for a context, returning null when the context is null or
 * when the lookup or cast throws, after logging the stack trace.
 */
package com.sohu.framework.systemservice

import android.content.Context
import android.view.WindowManager
import com.sohu.framework.loggroupuploader.Log

object WindowManagerCompat {
    private const val TAG = "WindowManagerCompat"

    private fun getWindowManager(context: Context?): WindowManager? {
        return if (context == null) {
            null
        } else try {
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        } catch (e: Exception) {
            Log.e(TAG, Log.getStackTraceString(e))
            null
        }
    }
}
