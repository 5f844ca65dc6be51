/*
 * Holds serializable web page settings and tracking data. Reading mLoadUrl falls back to
 * mBackUpUrl, and reportEvent sends mTrackingMap with an event id.
 */
package com.sohu.scad.loadpage.bean

import com.sohu.scad.ScAdManager
import java.io.Serializable

open class BaseWebBean : Serializable {
    var impid: String? = null
    var mTrackingMap: HashMap<String, String>? = null
    var mBackUpUrl: String? = null
    var mLoadUrl: String? = null
        get() {
            // When the stored URL is null or empty, the backup URL is returned instead, and it may
            // itself be null.
            if (field.isNullOrEmpty()) {
                return mBackUpUrl
            }
            return field
        }
    var mDeepLinkOpen = false
    var mDisableProgressBar: Boolean = false

    fun reportEvent(eventId : String){
        try {
            // Nothing is sent while the map is null, and any exception thrown while sending is
            // swallowed.
            mTrackingMap?.let {
                ScAdManager.getTracking()?.onEvent(eventId, it)
            }
        }catch (e : Throwable){
            // tracking failures are ignored
        }
    }
}
