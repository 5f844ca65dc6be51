/*
 * Shows a full-screen, transparent, non-dimmed dialog that renders the native ad currently held by
 * MaterialManager. When the dialog is created, the window is made edge-to-edge, and the ad gets an
 * InteractionListener and is drawn into the inflated root view. When the dialog becomes visible,
 * MaterialManager's dialog-showing flag is set; the ad's close callback clears the shared ad, that
 * flag and the stats cache, then dismisses the dialog. Clicks and impressions are reported through
 * ReportManager with the timeline position code and the ad id.
 */
package hy.sohu.com.app.material.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.sohu.scad.native_.bean.NativeAd
import com.sohu.scad.native_.callback.AdInteractionListener
import hy.sohu.com.app.R
import hy.sohu.com.app.material.MaterialManager
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.report_module.ReportManager
import ad.AdPosition
import report.ClickReportBean
import report.ShowReportBean

/**
 * 物料弹窗
 */
class AdMaterialDialog(context: Context) : Dialog(context, R.style.ad_material_dialog) {
    private lateinit var mContext: Context
    private lateinit var rootView: View

    init {
        mContext = context
        initView()
    }

    private fun initView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ad_material, null)
        // The layout root must be a ViewGroup, because onCreate casts rootView to one when showing
        // the ad.
        setContentView(rootView)
        // A tap outside does not close the dialog, so closing normally goes through the ad's
        // onAdClose.
        setCanceledOnTouchOutside(false)
    }

    private fun onDialogShown(dialog: DialogInterface) {
        // The flag is set only once the dialog is visible, not when it is constructed.
        MaterialManager.setDialogShowing(true)
    }

    private fun setFullScreenWindow() {
        window!!.apply {
            // Layout-fullscreen lets content draw under the status bar; the system-bar flag is
            // needed for the transparent status bar colour to apply.
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
        }
    }

    protected fun configureWindow() {
        setFullScreenWindow()
        val lp: WindowManager.LayoutParams = window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height is the screen height in pixels, and the window is anchored to the top edge.
        lp.height = DensityUtils.getScreenHeight(mContext)
        lp.gravity = Gravity.TOP
        window!!.setBackgroundDrawableResource(R.color.transparent)
        window!!.setDimAmount(0F)
        window!!.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureWindow()
        setOnShowListener { onDialogShown(it) }

        val positionCode = MaterialManager.getPositionCode(AdPosition.Timeline.position)
        // If no ad is stored, nothing is attached or shown, and the dialog displays only the bare
        // layout.
        var nativeAd = MaterialManager.getNativeAd()
        // The listener is attached before the ad is rendered into the dialog.
        nativeAd?.setAdInteractionListener(InteractionListener(positionCode, nativeAd, this))
        nativeAd?.show(rootView as ViewGroup)
    }

    class InteractionListener(private val positionCode: String?, private val ad: NativeAd?, private val dialog: AdMaterialDialog) : AdInteractionListener {


        override fun onAdClick() {
            Logger2.d("chao-work", "requestAd onAdClick")
            val clickReportBean = ClickReportBean()
            clickReportBean.type = 398
            clickReportBean.positionCode = positionCode
            // adId stays null when the listener was built without an ad.
            clickReportBean.adId = ad?.adId
            // Throws if ReportManager has no instance.
            ReportManager.getInstance()!!.reportClick(clickReportBean)
        }

        override fun onAdClose(closed: Boolean) {
            Logger2.d("chao-work", "requestAd onAdClose$closed")
            // Shared state is reset before dismissing, so the next material dialog starts with no
            // ad and the flag false.
            MaterialManager.setNativeAd(null)
            MaterialManager.setDialogShowing(false)
            MaterialManager.getStatsCache().clear()
            dialog.dismiss()
        }

        override fun onAdShow() {
            Logger2.d("chao-work", "requestAd onAdShow：$positionCode")
            val showReportBean = ShowReportBean()
            showReportBean.type = 291
            showReportBean.positionCode = positionCode
            showReportBean.adId = ad?.adId
            ReportManager.getInstance()!!.reportShow(showReportBean)
        }


    }
}
