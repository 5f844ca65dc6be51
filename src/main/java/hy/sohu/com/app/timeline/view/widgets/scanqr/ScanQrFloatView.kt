/*
 * Draws an overlay over a QR scanner camera. It inflates view_scan_qr_float, starts a looping
 * Lottie scan animation 500 ms after construction, and switches between scanning,
 * picture-load-error and network-error displays through its show methods. The flashlight icon
 * toggles a ScanQrCameraView between OFF and TORCH, so setCameraContainer must be called before
 * the icon is tapped. The companion object holds the animation and click logic; it receives the
 * view explicitly and reads the view's private fields through class scope.
 */
package hy.sohu.com.app.timeline.view.widgets.scanqr

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.sohu.sohuhy.R

import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.loading.LoadingBarSns

import unnamed.NetworkUtil2
import com.airbnb.lottie.LottieComposition

class ScanQrFloatView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Asset path of the scan animation JSON, which is loaded when the delayed animation starts;
     * imagePath is the assets folder that holds that animation's images.
     */
    internal var scanLottiePath = "lottie/scan/ic_scanning_normal.json"
    internal var imagePath = "lottie/scan/images"

    private lateinit var mBtnMyQr: HyNormalButton
    private lateinit var mIvFlashLight: ImageView
    private lateinit var mTvNetTips: TextView
    private lateinit var mViewAnimation: LottieAnimationView
    private lateinit var mViewFloat: View
    private lateinit var mSnsLoading: LoadingBarSns
    /**
     * Assigned only by setCameraContainer; because it is lateinit, reading it before that call
     * throws.
     */
    private lateinit var mCameraView: ScanQrCameraView

    init {
        initView(context)
    }

    /**
     * Posts the work on mViewAnimation, so the load runs 500 ms later on that view's UI thread;
     * each call queues another load and play.
     */
    fun startAnimationDelayed(context: Context) {
        mViewAnimation.postDelayed({ playScanAnimation(context, this@ScanQrFloatView) }, 500)
    }

    private fun initView(context: Context) {
        inflateViews(context)
        bindListeners(context)
    }

    private fun inflateViews(context: Context) {
        val root = LayoutInflater.from(context).inflate(R.layout.view_scan_qr_float, this)
        mBtnMyQr = root.findViewById(R.id.myQr)
        mIvFlashLight = root.findViewById(R.id.iv_flashlight)
        mTvNetTips = root.findViewById(R.id.tv_net_tips)
        mViewAnimation = root.findViewById(R.id.lv_animation)
        mBtnMyQr.applyLightStyle()
        mSnsLoading = root.findViewById(R.id.loading_view)
        mViewFloat = root.findViewById(R.id.view_float)
        // Comes after every findViewById call, because the network-error path just below touches
        // mTvNetTips, mSnsLoading and mViewFloat.
        startAnimationDelayed(context)
        if (!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
            showNetworkError()
        }
    }

    private fun bindListeners(context: Context) {
        mBtnMyQr.setOnClickListener { onMyQrClick(context, it) }
        mIvFlashLight.setOnClickListener { onFlashLightClick(this, it) }
    }

    /**
     * Replaces the scan animation with the picture-load tip and a running loading bar.
     */
    fun showLoadPicError() {
        cancelAnimation()
        mViewAnimation.visibility = View.GONE
        mTvNetTips.visibility = View.VISIBLE
        mTvNetTips.setText(R.string.scan_qr_loadpic_tips)
        mSnsLoading.visibility = View.VISIBLE
        mSnsLoading.startAnimation()
    }

    /**
     * Leaves the scan animation running and also reveals mViewFloat; no method in this class hides
     * mViewFloat again.
     */
    fun showNetworkError() {
        mTvNetTips.visibility = View.VISIBLE
        mTvNetTips.setText(R.string.scan_qr_network_tips)
        mSnsLoading.visibility = View.GONE
        mSnsLoading.stopAnimation()
        showFloatView()
    }

    /**
     * Reverses both error states for the animation, tip and loading bar, but leaves mViewFloat as
     * it is.
     */
    fun showLoading() {
        mViewAnimation.visibility = View.VISIBLE
        resumeAnimation()
        mTvNetTips.visibility = View.GONE
        mSnsLoading.visibility = View.GONE
        mSnsLoading.stopAnimation()
    }

    fun showFloatView() {
        mViewFloat.visibility = View.VISIBLE
    }

    fun resumeAnimation() {
        mViewAnimation.playAnimation()
    }

    fun cancelAnimation() {
        mViewAnimation.cancelAnimation()
    }

    fun setCameraContainer(container: ScanQrCameraView) {
        mCameraView = container
    }

    /**
     * Private, yet the companion's click handler can still call it. The content description gives
     * accessibility users the next action, turning the light off.
     */
    private fun turnOnFlash() {
        mCameraView.flashMode = ScanQrCameraView.FlashMode.TORCH
        mIvFlashLight.setImageResource(R.drawable.ic_flashlight_on_white)
        mIvFlashLight.contentDescription = "闪光灯点击关闭"
    }

    fun turnOffFlash() {
        mCameraView.flashMode = ScanQrCameraView.FlashMode.OFF
        mIvFlashLight.setImageResource(R.drawable.ic_flashlight_off_white)
        mIvFlashLight.contentDescription = "闪光灯点击打开"
    }

    companion object {
        private fun playScanAnimation(context: Context, view: ScanQrFloatView) {
            // fromFileSync reads and parses the asset on the calling thread. When it returns null,
            // the view keeps its previous composition, but playAnimation still runs.
            val composition = LottieComposition.Factory.fromFileSync(context, view.scanLottiePath)
            //设置image路径
            view.mViewAnimation.setImageAssetsFolder(view.imagePath)
            composition?.let { view.mViewAnimation.setComposition(it) }
            view.mViewAnimation.repeatCount = ValueAnimator.INFINITE
            view.mViewAnimation.playAnimation()
        }

        private fun onMyQrClick(context: Context, view: View) {
            // Opens the user's card screen only when mobile data or Wi-Fi is available; otherwise
            // the tap does nothing.
            if (NetworkUtil2.INSTANCE.isMobileOrWifi())
                ActivityModel.toMyCardActivity(context)

        }


        private fun onFlashLightClick(scanView: ScanQrFloatView, clickedView: View) {
            val camera = scanView.mCameraView
            // Handles only OFF and TORCH; a tap has no effect while the camera is in any other
            // flash mode.
            when {
                camera.flashMode == ScanQrCameraView.FlashMode.OFF -> scanView.turnOnFlash()
                camera.flashMode == ScanQrCameraView.FlashMode.TORCH -> scanView.turnOffFlash()
            }
        }
    }
}
