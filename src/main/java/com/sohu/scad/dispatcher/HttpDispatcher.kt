/*
 * Opens an http or https URI in the full-screen ad web page. The deeplink flag, backup_url and
 * tracking map are copied from the extra into a FullScreenWebBean.
 */
package com.sohu.scad.dispatcher

import android.os.Bundle
import com.sohu.scad.loadpage.bean.BaseWebBean
import com.sohu.scad.loadpage.bean.FullScreenWebBean
import com.sohu.scad.loadpage.ui.AdFullScreenWebActivity
import com.sohu.scad.loadpage.ui.BaseStreamWebActivity

/**
 * HTTP协议分发
 */
class HttpDispatcher : Dispatcher() {
    override fun dispatch(extra: Bundle?) {
        if (extra == null) {
            return
        }
        try {
            val backUpUrl = extra.getString("backup_url")

            val trackingMap: HashMap<String, String>? = extra.getSerializable("tag_report_param") as HashMap<String, String>?

            val deepLinkOpen = extra.getBoolean("deeplink", false)
            // The URI itself is used first, and backup_url is used only when the URI is null or
            // empty. Nothing opens when both are empty, and any Throwable raised while reading the
            // extra or starting the page is swallowed.
            val uri = if (mUri.isNullOrEmpty()) backUpUrl else mUri

            if (uri != null && uri.isNotEmpty()) {
                val webBean: BaseWebBean = FullScreenWebBean()
                webBean.mLoadUrl = uri
                webBean.mDeepLinkOpen = deepLinkOpen
                webBean.mBackUpUrl = backUpUrl
                webBean.mTrackingMap = trackingMap
                BaseStreamWebActivity.start(mContext, webBean, AdFullScreenWebActivity::class.java)
            }
        } catch (e: Throwable) {
        }
    }
}
