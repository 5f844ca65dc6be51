package com.sohu.scad.dispatcher

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.sohu.scad.loadpage.utils.LoadPageReportHelper
import java.io.UnsupportedEncodingException

/**
 * @extra.getBoolean("deeplink")：指定 deeplink 是否可以打开。
 * @extra.putString("backup_url", mBackupUrl)：deeplink 打开失败时，将用 backup_url 打开页面。
 */
class AdDeepLinkDispatcher : Dispatcher() {
    private var mDeepLinkOpen = false
    private var mExtra: Bundle? = null
    private var mBackupUrl: String = ""
    private var mAction: String = ""
    private var mTrackingMap: HashMap<String, String>? = null
    private var isNotInLandingPage = true


    @Throws(UnsupportedEncodingException::class)
    override fun dispatch(extra: Bundle?) {
        mExtra = extra
        //从 link 参数获取 backup_url
        mBackupUrl = getDecodeParam("link")
        mAction = getDecodeParam("action")
        //从 extra 获取该deeplink 是否可以打开
        mDeepLinkOpen = extra?.getBoolean("deeplink", false) ?: false
        // This is true only when extra exists and its report-event value is "0". A missing key
        // counts as "0". The flag chooses between the third-app and the in-H5 report calls.
        isNotInLandingPage = extra != null && "0" == extra.getString(BUNDLE_NEED_REPORT_EVENT, "0")
        mTrackingMap = mExtra?.getSerializable("tag_report_param") as HashMap<String, String>?
        if (mAction.startsWith(MARKET)) {
            handleMarket()
        } else if (mAction.startsWith("wxmp")) {
            if (mDeepLinkOpen) {
                // This writes into the same Bundle held in mExtra, so the wxmp dispatcher reached
                // through ProtocolManager can read the fallback URL from backup_url.
                extra?.putString("backup_url", mBackupUrl)
                ProtocolManager.dispatch(mContext, mAction, mExtra)
            } else {
                LoadPageReportHelper.onJumpToThirdApp(mTrackingMap, false)
                handleJumpFailed()
            }
        } else {
            handleDeeplink()
        }
    }

    /**
     * 尝试使用填入的deeplink进行跳转
     */
    private fun handleDeeplink() {
        performJumpAction(fun(success: Boolean) {
            if (isNotInLandingPage) {
                LoadPageReportHelper.onJumpToThirdApp(mTrackingMap, success)
            } else {
                LoadPageReportHelper.onJumpToThirdAppInH5(mTrackingMap, success)
            }
        })
    }

    /**
     * 尝试使用填入的market协议进行跳转
     */
    private fun handleMarket() {
        performJumpAction(fun(success: Boolean) {
            if (isNotInLandingPage) {
                LoadPageReportHelper.onJumpToAppStore(mAction, mTrackingMap, success)
            } else {
                LoadPageReportHelper.onJumpToMarketInH5(mTrackingMap, success)
            }
        })
    }

    /**
     * Opens mAction only when the deeplink flag allows it. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start the activity. Any Throwable, such as no app handling the URI,
     * runs the fallback before result(false) reports the failure.
     */
    private fun performJumpAction(result: (Boolean) -> Unit) {
        if (mDeepLinkOpen){
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(mAction))
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mContext.startActivity(intent)
                result(true)
            } catch (e: Throwable) {
                handleJumpFailed()
                result(false)
            }

        }else{
            handleJumpFailed()
            result(false)
        }
    }

    private fun handleJumpFailed() {
        // Any string that starts with "http" passes this test. An empty backup URL, or one with
        // another prefix, opens nothing.
        if (!TextUtils.isEmpty(mBackupUrl) && (mBackupUrl.startsWith("http") || mBackupUrl.startsWith("https"))) {
            ProtocolManager.dispatch(mContext, mBackupUrl, mExtra)
        }
    }

    companion object {
        const val MARKET = "market://"
        const val BUNDLE_NEED_REPORT_EVENT = "bundle_need_report_event"
    }
}
