/*
 * Writes debug log lines tagged LogPrint, each prefixed with the calling thread's name.
 */
package com.sohu.scadsdk.material

import com.sohu.framework.loggroupuploader.Log

class LogPrint {
    companion object {
        private const val TAG = "LogPrint"

        @JvmStatic
        fun log(string: String) {
            Log.d(TAG, Thread.currentThread().name + "  " + string)
        }
    }
}
