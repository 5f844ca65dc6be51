/*
 * Shows one of two captcha flows, chosen by type, and turns each flow's own callbacks into common
 * Callback2 calls. The CAPTCHA_YD path builds a configuration, stores the Captcha singleton in a
 * field, and then calls init before validate. updateDialogLayout, dismissDialog and destroyCaptcha
 * act on that stored instance and do nothing while the field is null. The CAPTCHA_TY path launches
 * a web view activity and reports through WebViewCallback. The remaining helpers save a pending
 * feed request to the local store for its type, return fixed values chosen by type and error code,
 * and send report events.
 */
package hy.sohu.com.app.common.util

import androidx.fragment.app.FragmentActivity
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import com.sohu.generate.TencentCaptchaWebViewActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.timeline.bean.TencentVerfifyResultBean
import hy.sohu.com.app.ugc.share.bean.AbsFeedRequest
import hy.sohu.com.app.ugc.share.bean.AntMoveVideoFeedRequest
import hy.sohu.com.app.ugc.share.bean.AudioFeedRequest
import hy.sohu.com.app.ugc.share.bean.LinkFeedRequest
import hy.sohu.com.app.ugc.share.bean.PictureFeedRequest
import hy.sohu.com.app.ugc.share.bean.TextFeedRequest
import hy.sohu.com.app.ugc.share.bean.VideoFeedRequest
import hy.sohu.com.app.ugc.share.bean.VoteFeedRequest
import hy.sohu.com.app.ugc.share.cache.LocalAntVideoDataManagerImpl
import hy.sohu.com.app.ugc.share.cache.LocalAudioDataManagerImpl
import hy.sohu.com.app.ugc.share.cache.LocalLinkDataManagerImpl
import hy.sohu.com.app.ugc.share.cache.LocalPictureDataManagerImpl
import hy.sohu.com.app.ugc.share.cache.LocalTextDataManagerImpl
import hy.sohu.com.app.ugc.share.cache.LocalVideoDataManagerImpl
import hy.sohu.com.app.ugc.share.cache.LocalVoteDataManagerImpl
import unnamed.AnalyticsEvent
import hy.sohu.com.report_module.ReportManager
import unnamed.Logger2
import unnamed.StringUtil2
object CaptChaManager {

    /**
     * onClose receives -1 for a user cancel and null for other closes. randstr is supplied only by
     * the web view path.
     */
    interface Callback2 {
        fun onValidate(ticket: String,randstr: String? = null)
        fun onClose(code: Int? = null)
        fun onError(code: Int,msg: String)
    }

    /**
     * Set only by the CAPTCHA_YD branch of showCaptcha and null until then.
     */
    private var captcha: Captcha? = null


    /**
     * A type other than the two CaptChaType values does nothing. For CAPTCHA_TY, captChaId must be
     * non-null and parse as an Int; otherwise a NullPointerException or NumberFormatException is
     * thrown before the launch.
     */
    fun showCaptcha(activity: FragmentActivity,type: Int,captChaId: String?, callback: Callback2) {
        if(type == CaptChaType.CAPTCHA_YD) {
            Logger2.debug("captcha","showCaptcha:$activity")
            val captchaConfiguration = CaptchaConfiguration.Builder()
                .captchaId(captChaId)
                .touchOutsideDisappear(false)
                .debug(false)
                .loadingTextId(R.string.captcha_loading)
                .hideCloseButton(true)
                .listener(CaptchaCallback(callback))
                .build(activity)

            // The instance is stored before use, so the dialog helpers below can reach it later.
            // init has to run before validate.
            captcha = Captcha.getInstance()
            captcha?.run {
                init(captchaConfiguration) //初始化
            }
            captcha?.run {
                validate() //调用验证
            }
        } else if (type == CaptChaType.CAPTCHA_TY) {
            val tencentCaptchaWebViewActivity =
                TencentCaptchaWebViewActivityLauncher.Builder()
            tencentCaptchaWebViewActivity
                .setVerfifyType(captChaId!!.toInt())
                .setCallback(WebViewCallback(callback))
                .lunch(activity)
        }
    }

    private class CaptchaCallback(val callback: Callback2): CaptchaListener {
        override fun onCaptchaShow() {
        }

        /**
         * A blank ticket is dropped without any callback, so the caller hears nothing from that
         * validation.
         */
        override fun onValidate(captchaId: String, ticket: String, extra: String?) {
            Logger2.debug("captcha","onValidate:$captchaId:$ticket:$extra")
            if (StringUtil2.isNotBlank(ticket)) {
                callback.onValidate(ticket)
            }
        }

        override fun onError(code: Int, msg: String) {
            callback.onError(code,msg)
        }

        /**
         * USER_CLOSE maps to -1, and every other close type passes null.
         */
        override fun onClose(type: Captcha.CloseType) {
            if (type == Captcha.CloseType.USER_CLOSE) {
                callback.onClose(-1)//验证码选择取消
            } else {
                callback.onClose()
            }
        }
    }

    private class WebViewCallback(val callback: Callback2): TencentCaptchaWebViewActivityLauncher.CallBack {
        override fun onCancel() {
            callback.onClose()
        }

        /**
         * A null result produces no callback. A ret of 0 passes the ticket and randstr, a ret of 2
         * is reported like a user cancel with -1, and any other ret reports the bean's error code
         * and message.
         */
        override fun onSuccess(bean: TencentVerfifyResultBean?) {
            if (bean == null) {
                return
            }
            when(bean.ret) {
                0 -> {
                    Logger2.debug("captcha","onValidate:${bean.ticket}:${bean.randstr}")
                    bean.let {
                        callback.onValidate(bean.ticket,bean.randstr)
                    }
                }
                2 -> {
                    callback.onClose(-1)//验证码选择取消
                }
                else -> {
                    callback.onError(bean.errorCode,bean.errorMessage)
                }
            }

        }

    }

    /**
     * Has no effect until the CAPTCHA_YD path has stored an instance.
     */
    fun updateDialogLayout() {
        captcha?.run {
            changeDialogLayout()
        }
    }

    fun dismissDialog() {
        captcha?.run {
            dismissAllDialog()
        }
    }

    fun destroyCaptcha() {
        captcha?.run {
            destroy()
        }
    }

    /**
     * Kept at runtime. Its companion values select the flow in showCaptcha and the branches of the
     * helper functions below.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class CaptChaType {
        companion object {
            const val CAPTCHA_YD = 0
            const val CAPTCHA_TY = 1
        }
    }


    /**
     * Dispatches on the concrete request type, and the first matching branch wins.
     * AntMoveVideoFeedRequest is tested before VideoFeedRequest. A request of any other type is
     * not saved anywhere.
     */
    fun cacheRequest(request: AbsFeedRequest) {

        when (request) {
            is AntMoveVideoFeedRequest -> {
                Logger2.debug("captcha","AntMoveVideoFeedRequest")
                LocalAntVideoDataManagerImpl.getInstance2().saveRequest(request)
            }
            is VideoFeedRequest -> {
                Logger2.debug("captcha","VideoFeedRequest")
                LocalVideoDataManagerImpl.getInstance4().saveRequest(request)
            }
            is PictureFeedRequest -> {
                LocalPictureDataManagerImpl.getInstance().saveRequest(request)
                Logger2.debug("captcha","PictureFeedRequest")
            }
            is LinkFeedRequest -> {
                Logger2.debug("captcha","LinkFeedRequest")
                LocalLinkDataManagerImpl.getInstance3().saveRequest(request)
            }
            is TextFeedRequest -> {
                Logger2.debug("captcha","TextFeedRequest")
                LocalTextDataManagerImpl.getInstance().saveRequest(request)
            }
            is AudioFeedRequest -> {
                Logger2.debug("captcha","AudioFeedRequest")
                LocalAudioDataManagerImpl.getInstance().saveRequest(request)
            }
            is VoteFeedRequest -> {
                Logger2.debug("captcha","VoteFeedRequest")
                LocalVoteDataManagerImpl.getInstance().saveRequest(request)
            }
        }
    }

    /**
     * Returns one fixed string for CAPTCHA_YD and a second fixed string for every other type.
     */
    fun getCaptchaId(type: Int): String {
        if(type == CaptChaType.CAPTCHA_YD) {
            return "CN31_dmNvZGVsb2FkZmFpbA_gg2QvgM.TmUzS9wC-KM08ugtxKZKPGi18aKhF_jM4gUHygNEWC2JKGbwfSL2Ublcw4-tV0AgWonp8l2D9X_0iE6udN5IiGYH0tj_rCzqy_Cn9DS2RzoKGDirc6Oo6lIB2GNvPjIL.xKT.DAbxMgjYPA.Y.zKFSh.Rm-.Ap.rjXw8LWLR1TEJ54J8-MBpoaMFfl4l2tV1bUYBbAMsrdKvCAx8vaR8wIvXBc90DUGhAoNfihZ8gPMWMszdtn9-x-ogW_pIPjO4I1LZJHziOKLaHJrd5iLnR0J9SzCE5gvvDqUNX8tud6U-YrbTt8CqvWtyt9x7I7MgeJT-JizkyMN-Uz1d9qYTyXfFlNoUmG5bxFhiKXRAuyX_5j5bqzFOjg9kI47_VnhOvrCaFjYoHFY1z_q7RHPUCSeyGOuv-ImrRAOV4CswxvxIi4FII5-WhcynvlTA9x17_JpQ9yer1pQLRJedH_8T1jfyJ6qm.Jh1.F3"
        }
        return "t03WCuhklOaDfaiLqvQyTtvMsgF2TRM2rNqP3wbXdF1Q1RMxCVlCnOdp7czRGDld7nu3BtGRxJlTaufxlZYzbVF6-B4GXCy5HLiRChes3-GKmthnnLx09C3MFufih5eG8Cotdj9vf6undo*"
    }

    /**
     * For CAPTCHA_YD, error code 411004 selects the first value and any other code selects the
     * second. For other types, 411014 gives "1" and any other code gives "2".
     */
    fun getAppId(type: Int, errorCode: Int): String {
        if(type == CaptChaType.CAPTCHA_YD) {
            return if(errorCode == 411004) "YOUR_APP_ID_1" else "YOUR_APP_ID_2"
        }
        return if(errorCode == 411014) "1" else "2"
    }

    /**
     * Only CAPTCHA_YD varies, on error code 411001. Every other type returns "0" whatever the
     * code.
     */
    fun getAppSecret(type:Int,errorCode: Int): String {
        if(type == CaptChaType.CAPTCHA_YD) {
            return if(errorCode == 411001) "YOUR_APP_SECRET_1" else "YOUR_APP_SECRET_2"
        }
        return "0"
    }

    /**
     * Reported with page enum 194.
     */
    fun postStringEvent(event:String) {
        // The event text travels as the content entry, in the same map as the page enum.
        ReportManager.getInstance().reportPageView(mapOf("pageEnum" to 194, "content" to event))
    }

    /**
     * Reported with source id 361.
     */
    fun postDataEvent(activityInfo:String,source:String) {
        // Fills one AnalyticsEvent with the source id and both strings, then hands it to
        // ReportManager.
        val event = AnalyticsEvent()
        event.setSourceId(361)
        event.setActivityInfo(activityInfo)
        event.setSource(source)
        ReportManager.getInstance().report(event)
    }
}
