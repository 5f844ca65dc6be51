/*
 * Shows a native ad full-screen inside a dialog. The constructor inflates the layout and stops
 * touches outside the dialog from closing it. onCreate then sizes the window, attaches an
 * interaction listener to the native ad held by HyAdManager, and renders that ad into the inflated
 * root. The listener reports a page view when the ad shows and an analytics event when it is
 * clicked. When the ad closes, the listener clears the stored ad and the showing flag and
 * dismisses the dialog. HyAdManager's showing flag is set true when the dialog shows and set false
 * only from that close callback.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.sohu.scad.native_.callback.AdInteractionListener
import com.sohu.sohuhy.R
import hy.sohu.com.app.ad.bean.AdPosition
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.report_module.ReportManager

/**
 * 首页 大廣告彈窗
 */
class AdMaterialDialog(context: Context) : Dialog(context, R.style.ad_material_dialog) {

    lateinit var mRootView: View
    lateinit var mContext: Context

    init {
        mContext = context
        initView()
    }

    fun initView() {
        // The layout is inflated with a null parent, so its root layout params are not applied;
        // initWindow sets the window size instead.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ad_material, null)
        setContentView(mRootView)
        setCanceledOnTouchOutside(false)
    }

    fun setStatusBarTransparent() {
        window!!.run {
            // Content is laid out behind the status bar, and with the transparent colour below,
            // the ad can cover the whole screen.
            this.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // 半透明状态栏
            this.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            this.statusBarColor = Color.TRANSPARENT
        }
    }

    fun initWindow() {
        setStatusBarTransparent()
        window!!.run {
            val param = this.attributes
            param.width = WindowManager.LayoutParams.MATCH_PARENT
            // The height is the full screen height rather than MATCH_PARENT, and the window is
            // anchored to the top.
            param.height = DensityUtils.getScreenHeight(mContext)
            param.gravity = Gravity.TOP

            this.setBackgroundDrawableResource(R.color.transparent)
            // A dim amount of zero leaves the content behind the dialog undimmed.
            this.setDimAmount(0f)
            // Assigning attributes back is what applies the edited params to the window.
            this.attributes = param
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWindow()
        setOnShowListener { HyAdManager.setDialogShowing(true) }
        // The Timeline position's ad id is looked up once here and used only as report content
        // below.
        var adPosId =
            HyAdManager.findAdPosId(AdPosition.Timeline.position)
        var nativeAd =
            HyAdManager.getNativeAd()
        // If HyAdManager holds no native ad, no listener is attached and nothing is rendered into
        // the root.
        nativeAd?.setAdInteractionListener(object : AdInteractionListener {
            override fun onAdShow() {

                Logger2.log("chao-work", "requestAd onAdShow：$adPosId")
                PageViewBean().run {
                    pageEnum = 291
                    content = adPosId
                    content1 = nativeAd?.getAdId()
                    ReportManager.getInstance().reportPageView(this)
                }
            }
            override fun onAdClose(closedByUser: Boolean) {
                Logger2.log("chao-work", "requestAd onAdClose" + closedByUser)
                // The stored ad and the showing flag are cleared before dismissing, so HyAdManager
                // keeps no ad to reuse after this close.
                HyAdManager.setNativeAd(null)
                HyAdManager.setDialogShowing(false)
                // The dialog is dismissed only if it is still showing, so a close that arrives
                // after the dialog is gone does nothing here.
                if (this@AdMaterialDialog.isShowing) this@AdMaterialDialog.dismiss()
            }

            override fun onAdClick() {
                Logger2.log("chao-work", "requestAd onAdClick")
                AnalyticsEvent().run {
                    sourceId = 398
                    activityInfo = adPosId
                    source = nativeAd?.getAdId()


                    ReportManager.getInstance().reportAnalyticsEvent(this)
                }

            }
        })

        // The inflated root of dialog_ad_material must be a ViewGroup, or this cast throws
        // ClassCastException.
        nativeAd?.show(mRootView as ViewGroup)
    }
}
