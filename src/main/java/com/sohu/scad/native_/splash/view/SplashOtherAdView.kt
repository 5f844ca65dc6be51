/*
 * Drives a splash ad's overlay: a circular skip button that counts down, a mute toggle, an ad
 * label and an optional logo. After XML inflation it finds and styles the child views and wires
 * their clicks; the host then calls initData with the bean and startTick, whose CountDownTimer
 * feeds remaining milliseconds to the ring and to onTick. Every close goes through postDismiss,
 * and detaching stops the timer and drops all callbacks and the bean.
 */
package com.sohu.scad.native_.splash.view

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sohu.scad.R
import com.sohu.scad.native_.bean.NativeAdBean
import com.sohu.scad.native_.splash.SplashExpressAd
import com.sohu.scad.native_.splash.widget.RoundProgressBar
import com.sohu.scad.utils.AdFastClickListener
import com.sohu.scad.utils.getDpF

/**
 * 开屏广告其他样式
 */
class SplashOtherAdView(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    companion object {
        const val DEFAULT_DELAY_MS = 500L //默认延迟时间

        private const val TAG = "SplashOtherAdView"
        private const val EVENT_SKIP = 5
        private const val PARAM_SKIP = "skip"
        private const val VALUE_SKIP = "1"

        /**
         * At 50 ms a 5000 ms countdown gives about 100 progress updates.
         */
        private const val COUNT_DOWN_INTERVAL = 50L //倒计时间隔

        private const val TEXT_COLOR = "#FFFFFF"
        private const val CENTER_COLOR = "#66000000"
        private const val ROUND_COLOR = "#00000000"
        private const val ROUND_PROGRESS_COLOR = "#99FFFFFF"

        private const val TEXT_SIZE_DP = 12F
        private const val ROUND_WIDTH_DP = 2F
    }

    ///////////////////////////
    //以下是UI元素
    ///////////////////////////
    var logoResource: Int = -1

    ///////////////////////////
    //以下是数据参数
    ///////////////////////////

    // 定义一个计时器
    private var timer: CountDownTimer? = null

    /**
     * These stay null unless the view is inflated from XML, since they are only looked up in
     * onFinishInflate; every use is null-safe.
     */
    private var progressBar: RoundProgressBar? = null
    private var dspTextView: TextView? = null
    private var ivVoice: ImageView? = null

    private var preloadTextView: TextView? = null

    // 记录上一次更新进度的数字
    private var lastCountNum = -1

    // 是否静音
    private var isMute = true

    ///////////////////////////
    //以下是数据对象
    ///////////////////////////
    var listener: SplashExpressAd.SplashExpressAdListener? = null

    @JvmField
    internal var mAdBean: NativeAdBean? = null

    /**
     * Gets remaining milliseconds, not seconds, once per distinct value, ending with 0.
     */
    var onTick: ((Int) -> Unit)? = null

    /**
     * The argument is true only from the skip button, and false when the timer finishes or the ad
     * is clicked.
     */
    var postDismiss: ((Boolean) -> Unit)? = null

    var muteChange: ((Boolean) -> Unit)? = null

    /**
     * 点击声音控制按钮
     */
    private fun onVoiceIconClick(view: SplashOtherAdView, v: View) {
        // isMute starts true, so the first tap shows audio-on and muteChange gets false.
        view.setMute(!view.isMute)
        muteChange?.invoke(view.isMute)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 停止计时器
        stopTimer()
        // 将监听器置空
        listener = null
        // After this, a later click, including the onAdClick lambda that initData left on the
        // bean, finds null callbacks and only runs stopTimer.
        onTick = null
        postDismiss = null
        muteChange = null
        mAdBean = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Views must be found before the bar is styled and listeners are attached.
        initializeViews()
        initializeProgressBar()
        setupListeners()
    }

    /**
     * 初始化所有视图
     */
    private fun initializeViews() {
        progressBar = findViewById(R.id.scad_splash_progress)
        dspTextView = findViewById(R.id.dspTextView)
        ivVoice = findViewById(R.id.ivVoice)
        preloadTextView = findViewById(R.id.preloadTextView)
    }

    /**
     * 配置ProgressBar样式
     */
    private fun initializeProgressBar() {
        progressBar?.apply {
            this.roundWidth = ROUND_WIDTH_DP.getDpF()
            this.textSize = TEXT_SIZE_DP.getDpF()
            this.roundColor = Color.parseColor(ROUND_COLOR)
            this.textColor = Color.parseColor(TEXT_COLOR)
            this.roundProgressColor = Color.parseColor(ROUND_PROGRESS_COLOR)
            this.centerColor = Color.parseColor(CENTER_COLOR)
        }
    }

    /**
     * 设置点击监听器
     */
    private fun setupListeners() {
        // 设置跳过按钮点击事件
        progressBar?.setOnClickListener(object : AdFastClickListener() {
            override fun onHandleClick(view: View) {
                handleSkipAction()
            }
        })

        // 设置静音按钮点击事件
        ivVoice?.setOnClickListener { view ->
            onVoiceIconClick(this@SplashOtherAdView, view)
        }
    }

    /**
     * 处理跳过操作
     */
    private fun handleSkipAction() {
        postDismiss?.invoke(true)
        // Reports event 5 with skip=1 only when initData has set a bean.
        mAdBean?.also { bean ->
            val params: MutableMap<String, String> = mutableMapOf(PARAM_SKIP to VALUE_SKIP)
            bean.onEvent(EVENT_SKIP, params)
        }
    }

    fun showVoiceIcon() {
        ivVoice?.visibility = View.VISIBLE
        updateVoiceImage()
    }

    /**
     * @param millisInFuture      总时间 /毫秒
     * @param countDownInterval   间隔时间 /毫秒
     */
    fun startTick(millisInFuture: Long = 5000, countDownInterval: Long = COUNT_DOWN_INTERVAL) {
        // 防止重复创建
        stopTimer()
        // 创建定时器
        runCatching {
            // max is the total ms and each tick sets progress to the remaining ms, so the ring
            // empties: startTick(5000) gives max 5000, and 3000 ms left draws three-fifths of the
            // arc. runCatching swallows errors such as setMax's IllegalArgumentException for a
            // negative total.
            progressBar?.setMax(millisInFuture.toInt())
            timer = object : CountDownTimer(millisInFuture, countDownInterval) {
                // CountDownTimer's onTick never reports 0, so it is forced here before closing
                // with false.
                override fun onFinish() {
                    // 让最后一次的数字为0
                    safeUpdateProgress(0)
                    // 关闭当前开屏
                    postDismiss?.invoke(false)
                    mAdBean?.onEvent(49)
                }

                override fun onTick(millisUntilFinished: Long) {
                    safeUpdateProgress(millisUntilFinished.toInt())
                }
            }
            timer?.start()
        }
    }

    // 安全更新进度
    internal fun safeUpdateProgress(currentCount: Int) {
        runCatching {
            progressBar?.setProgress(currentCount)
            // lastCountNum starts at -1 so the first value always reaches onTick; a repeated value
            // only redraws the bar.
            if (currentCount != lastCountNum) {
                lastCountNum = currentCount
                onTick?.invoke(currentCount)
            }
        }
    }

    // 停止定时器，并将其置空
    fun stopTimer() {
        runCatching {
            timer?.cancel()
            timer = null
        }
    }

    private fun setMute(mute: Boolean) {
        isMute = mute
        updateVoiceImage()
    }

    /**
     * 更新静音图标
     */
    private fun updateVoiceImage() {
        runCatching {
            Log.d(TAG, "updateVoiceImage: $isMute")
            val imageResId: Int = if (isMute) {
                R.drawable.scad_audio_off
            } else {
                R.drawable.scad_audio_on
            }
            // 切换图片
            ivVoice?.setImageResource(imageResId)
        }
    }

    fun initData(adBean: NativeAdBean) {
        // 点击事件传递
        mAdBean = adBean
        // Replaces any earlier handler on the bean; stopping the timer first keeps onFinish from
        // dismissing a second time.
        adBean.mAdStateBean.onAdClick = {
            // 点击后移除定时器
            stopTimer()
            // 直接回调点击
            listener?.onAdClick()
            // 关闭当前开屏
            postDismiss?.invoke(false)
        }

        // 获取广告标识符（是否为广告/赞助商内容等）
        val identifier = adBean.getAdIdentify(false)

        // 如果广告标识符存在，则显示文本
        if (identifier.isNotEmpty()) {
            // Once hidden for an empty identifier, the label stays GONE even if a later initData
            // brings text.
            dspTextView?.text = identifier
        } else {
            // 隐藏文本
            dspTextView?.visibility = GONE
        }

        // -1 means no logo; since it is read only here, logoResource must be set before initData.
        if (logoResource != -1) {
            val logoImageView = findViewById<ImageView>(R.id.logo)
            logoImageView.visibility = VISIBLE
            logoImageView.setImageResource(logoResource)
        }
    }

    fun hidePreloadText() {
        preloadTextView?.visibility = View.GONE
    }
}
