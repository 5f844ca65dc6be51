/*
 * Looks up the platform search service for a context, returning null when the context is null or
 * when the lookup or cast throws, after logging the stack trace.
 */
package com.sohu.framework.systemservice

import android.app.SearchManager
import android.content.Context
import com.sohu.framework.loggroupuploader.Log

object SearchManagerCompat {
    private const val TAG = "TelephonyManagerCompat"

    private fun getSearchManager(context: Context?): SearchManager? {
        return if (context == null) {
            null
        } else try {
            context.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        } catch (e: Exception) {
            Log.e(TAG, Log.getStackTraceString(e))
            null
        }
    }
}
