/*
 * Launches a WeChat mini program named by the raw wxmpid parameter at the URL-decoded path, using
 * the IWXAPI from ScAdManager's config. The launch runs only when the deeplink flag is set, the id
 * is non-empty, the com.tencent.mm package is installed and an API instance exists. Every other
 * case goes to handleJumpFailed. dispatch stores extra first, because both the tracking map and
 * the fallback read it.
 */
package com.sohu.scad.dispatcher

import android.os.Bundle
import android.text.TextUtils
import com.sohu.scad.ScAdManager
import com.sohu.scad.loadpage.utils.LoadPageReportHelper
import com.sohu.scad.utils.PackageUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.io.UnsupportedEncodingException

class WeiXinMPDispatcher : Dispatcher() {
    private var mExtra: Bundle? = null
    /**
     * This is re-read from mExtra on each access, so it is null until dispatch has stored the
     * extra.
     */
    private val mTrackingMap: HashMap<String, String>?
        get() = mExtra?.getSerializable("tag_report_param") as HashMap<String, String>?

    @Throws(UnsupportedEncodingException::class)
    override fun dispatch(extra: Bundle?) {
        mExtra = extra
        val wxMpId = getParama("wxmpid")
        val wxMpPath = getDecodeParam("path")

        val deepLinkOpen = extra?.getBoolean("deeplink", false) ?: false
        if (deepLinkOpen && !TextUtils.isEmpty(wxMpId)) {
            if (PackageUtils.isInstalled("com.tencent.mm")) {
                val wxApi: IWXAPI? = ScAdManager.mConfig.wxApi
                if (wxApi != null) {
                    val launchIntent = WXLaunchMiniProgram.Req()
                    launchIntent.userName = wxMpId
                    launchIntent.path = wxMpPath
                    launchIntent.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                    wxApi.sendReq(launchIntent)
                    LoadPageReportHelper.onJumpToThirdApp(mTrackingMap, true)
                } else {
                    handleJumpFailed()
                }
            } else {
                handleJumpFailed()
            }
        } else {
            handleJumpFailed()
        }
    }

    private fun handleJumpFailed() {
        try {
            val backUpUrl = mExtra?.getString("backup_url") ?: ""
            // Only a backup_url that starts with "http" is opened and reported as a failed jump.
            // Otherwise nothing happens and no report is sent, and any exception is swallowed.
            if (backUpUrl.startsWith("http") || backUpUrl.startsWith("https")) {
                ProtocolManager.dispatch(mContext, backUpUrl, mExtra)
                LoadPageReportHelper.onJumpToThirdApp(mTrackingMap, false)
            }
        } catch (e: Throwable) {
        }
    }
}
