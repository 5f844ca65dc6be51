/*
 * Hosts an ad landing page in a web view inside a shared frame. onCreate inflates a base root,
 * adds the subclass layout below the status-bar view, loads the bean, then calls findView,
 * setListener and initData in that order, because each later step uses the views that findView
 * binds. setListener installs a client and a progress callback. These drive the progress bar, the
 * loading/error view, the close icon and the title margins, and forward events to empty open hooks
 * that subclasses override. onPause takes audio focus and onResume releases it. onDestroy blanks,
 * detaches and destroys the web view.
 */
package com.sohu.scad.loadpage.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.media.AudioManager
import android.media.AudioManager.OnAudioFocusChangeListener
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.sohu.scad.R
import com.sohu.scad.loadpage.bean.BaseWebBean
import com.sohu.scad.loadpage.utils.LoadPageReportHelper
import com.sohu.scad.loadpage.widget.AdWebView
import com.sohu.scad.loadpage.widget.ProgressBarView
import com.sohu.scad.loadpage.widget.loading.LoadingView
import com.sohu.scad.utils.AdWindowBarUtils
import com.sohu.scad.utils.getDp
import com.sohu.scadsdk.utils.ContextUtils
import com.sohu.scadsdk.utils.LogUtil
import com.sohu.scadsdk.utils.NetworkUtils

/**
 * 广告落地页基类，封装常用功能
 */
abstract class BaseAdWebViewActivity<T : BaseWebBean> : AppCompatActivity(), View.OnClickListener {

    /**
     * runCatching swallows any failure, including the access error thrown while mWebView is still
     * uninitialized; the loading view's error-click handler calls this method.
     */
    open fun reload() {
        runCatching {
            mWebView.reload()
        }
    }

    /**
     * 在setContentView之前调用
     */
    fun initBeforeSetContentView() {}

    /**
     * When false, the progress callback leaves the close icon and title margins alone, so only
     * onPageFinished updates them.
     */
    open fun isShowCloseIconOnProgressing() = true

    private lateinit var mRootView: RelativeLayout
    /**
     * Bound in findView, so touching it before onCreate reaches findView throws.
     */
    lateinit var mWebView: AdWebView
    lateinit var mProgressBar: ProgressBarView
    private lateinit var mBottomBar: RelativeLayout
    private lateinit var mWebTitle: TextView
    private lateinit var mLoadingView: LoadingView
    lateinit var mWebViewCloseImg: RelativeLayout
    private lateinit var mBackLayout: RelativeLayout
    /**
     * Both audio fields are set in onPause and cleared in onResume and onDestroy; a null manager
     * makes later abandon calls no-ops.
     */
    private var mOnAudioFocusChangeListener: OnAudioFocusChangeListener? = null
    private var mAudioManager: AudioManager? = null
    /**
     * A null value after onCreate means the activity is finishing; initData then loads nothing.
     */
    private var mBaseWebBean: T? = null

    /**
     * Called once in onCreate, after the layouts are inflated and before setContentView; returning
     * null makes the activity finish.
     */
    abstract fun getBaseWebBean(): T?

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 状态栏顶部适配
        val immerseOpen = AdWindowBarUtils.setImmerse(this, window, true)
        val statusBarColor = com.sohu.scad.R.color.transparent
        AdWindowBarUtils.overrideStatusBar(this, window, false, statusBarColor)

        initBeforeSetContentView()

        // Inflated with no parent, so it has no layout params until setContentView supplies them.
        mRootView = LayoutInflater.from(this).inflate(
            R.layout.activity_base_webview_layout, null, false
        ) as RelativeLayout
        // Inflating against mRootView without attaching gives the child
        // RelativeLayout.LayoutParams, which the cast below relies on to place it under the status
        // bar.
        val webView = LayoutInflater.from(this).inflate(
            getLayoutId(), mRootView, false
        )
        mRootView.addView(webView)
        val layoutParams = webView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.BELOW, R.id.status_bar)

        mBaseWebBean = getBaseWebBean()
        // finish() does not return from onCreate, so the views are still bound and listeners still
        // set even when the bean is null.
        if (mBaseWebBean == null) finish()

        // A non-empty "impid" extra replaces the bean's impid; an absent or empty one keeps the
        // bean's value.
        val impidNew = intent.getStringExtra("impid")
        if (!TextUtils.isEmpty(impidNew) && mBaseWebBean != null) {
            mBaseWebBean!!.impid = impidNew
        }

        setContentView(mRootView)
        // 状态栏顶部适配,设置状态栏顶部view的高度及visibility
        val height: Int = AdWindowBarUtils.getStatusBarHeight(this)
        val topStatusView = findViewById<View>(R.id.status_bar)
        topStatusView.layoutParams.height = height
        if (immerseOpen) {
            topStatusView.visibility = View.VISIBLE
        } else {
            topStatusView.visibility = View.GONE
        }

        // Order matters: setListener and initData use fields assigned in findView.
        findView()
        setListener()
        initData()
    }

    /**
     * Both null and empty titles clear the text rather than keep the previous one.
     */
    private fun setTitleText(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            mWebTitle.text = title
        } else {
            mWebTitle.text = ""
        }
    }

    /**
     * setListener, initData and the callbacks use these fields, so an override that skips this
     * body leaves them uninitialized.
     */
    open fun findView() {
        mLoadingView = findViewById(R.id.loadingView)
        mBottomBar = findViewById(R.id.layout_webview_bottom_bar)
        mWebView = findViewById(R.id.webView)
        mWebViewCloseImg = findViewById(R.id.rl_webview_close_img)
        mProgressBar = findViewById(R.id.progressBar)
        mWebTitle = findViewById(R.id.webview_title)
        mWebTitle.maxLines = 1
        mWebTitle.ellipsize = TextUtils.TruncateAt.END
        mWebTitle.setTypeface(null, Typeface.NORMAL)
        // 关联返回图标
        mBackLayout = findViewById(R.id.rl_webview_back_img)
        mWebView.setOnTitleChangedListener {
            setTitleText(it)
        }
        // The loading view stays up until a finished page or progress above 50 hides it through
        // showWebError(false).
        mLoadingView.show()
        updateTitleLayoutParam()
    }

    /**
     * When offline, the error view is shown first, but the load is still attempted; a null URL
     * becomes an empty string, and any exception is swallowed.
     */
    open fun initData() {
        mBaseWebBean?.let {
            runCatching {
                mWebView.initWebViewByParam(it.mDeepLinkOpen, it.mTrackingMap)
                if (!NetworkUtils.isConnected(ContextUtils.getContext())) {
                    showWebError(true)
                }
                mWebView.loadUrl(it.mLoadUrl ?: "")
            }
        }
    }

    @CallSuper
    open fun setListener() {
        mWebViewCloseImg.run {
            setOnClickListener(this@BaseAdWebViewActivity)
        }

        mBackLayout.run {
            setOnClickListener(this@BaseAdWebViewActivity)
        }

        mLoadingView.run {
            setErrorViewClickListener { reload() }
        }

        // Replaces the web view's client; each callback wraps its work and the subclass hook in
        // runCatching, so exceptions thrown by overrides are swallowed.
        mWebView.mClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                runCatching {
                    onPageStarted(url)
                }
            }

            // After a load, the error view is hidden unless the device is offline, and the close
            // icon appears only if there is history to go back to.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                runCatching {
                    showWebError(false)
                    if (mWebView.canGoBack()) {
                        mWebViewCloseImg.visibility = View.VISIBLE
                    } else {
                        mWebViewCloseImg.visibility = View.GONE
                    }
                    updateTitleLayoutParam()
                    onPageFinished(url)
                }
            }

            @Deprecated("Deprecated in Java")
            override fun onReceivedError(
                view: WebView, errorCode: Int, description: String, failingUrl: String,
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                runCatching {
                    showWebError(true)
                }
            }

            // Returning true tells the WebView the crash was handled, so the app process is not
            // killed; the dead view is then detached and destroyed.
            override fun onRenderProcessGone(
                view: WebView, detail: RenderProcessGoneDetail,
            ): Boolean {
                runCatching {
                    setProgressBarVisibility(View.GONE)
                    onProgressBarVisibilityChange(false)
                    showWebError(true)
                    mWebView.parent.run {
                        (this as ViewGroup).removeView(mWebView)
                    }
                    mWebView.removeAllViews()
                    mWebView.destroy()
                }
                return true
            }
        }

        // Traced: progress 30 shows the bar and leaves the error state alone; 60 also hides the
        // error view; 100 shows the bar and then hides it again in the same call.
        mWebView.onProgressChanged = { view, newProgress ->
            LogUtil.e(TAG, "$TAG.onProgressChanged $newProgress")
            runCatching {
                mProgressBar.setProgress(newProgress)
                setProgressBarVisibility(View.VISIBLE)
                onProgressBarVisibilityChange(true)
                if (newProgress == 100) {
                    setProgressBarVisibility(View.GONE)
                    onProgressBarVisibilityChange(false)
                }
                // 进度超过一半时隐藏错误页
                if (newProgress > 50) {
                    showWebError(false)
                }
                if (isShowCloseIconOnProgressing()) {
                    if (mWebView.canGoBack()) {
                        mWebViewCloseImg.visibility = View.VISIBLE
                    } else {
                        mWebViewCloseImg.visibility = View.GONE
                    }
                    updateTitleLayoutParam()
                }
                onProgressChanged(newProgress)
            }
        }

        // While finishing, the origin is denied without a dialog. In the dialog, only OK passes
        // true; cancel, back-dismissal and a failure to show the dialog all pass false.
        mWebView.onGeolocationPermissionsShowPrompt = { origin, callback ->
            if (isFinishing) {
                callback?.invoke(origin, false, false)
            } else {
                runCatching {
                    AlertDialog.Builder(this@BaseAdWebViewActivity)
                        .setMessage("$origin 请求获取您的位置信息")
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            callback?.invoke(origin, true, false)
                        }
                        .setNegativeButton(android.R.string.cancel) { _, _ ->
                            callback?.invoke(origin, false, false)
                        }
                        .setOnCancelListener {
                            callback?.invoke(origin, false, false)
                        }
                        .show()
                }.onFailure {
                    callback?.invoke(origin, false, false)
                }
            }
        }
    }

    /**
     * mDisableProgressBar keeps alpha at 0 whatever is requested; alpha rather than visibility is
     * used, so the bar keeps its layout space.
     */
    fun setProgressBarVisibility(visibility: Int) {
        if (mBaseWebBean != null && mBaseWebBean?.mDisableProgressBar == true) {
            mProgressBar.alpha = 0f
        } else {
            mProgressBar.alpha = if (visibility == View.VISIBLE) 1f else 0f
        }
    }

    open fun onProgressChanged(newProgress: Int) {}

    open fun onProgressBarVisibilityChange(visibility: Boolean) {}

    open fun onPageFinished(url: String?) {}

    open fun onPageStarted(url: String?) {}

    /**
     * Receives the final state, which is true whenever the device was offline, even if false was
     * requested.
     */
    open fun onErrorStateChange(isError: Boolean) {}

    /**
     * Back walks the web view's history first and finishes only when onWebBackPressed reports it
     * had nothing to handle; close always finishes.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_webview_back_img -> {
                if (!mWebView.onWebBackPressed()) {
                    finish()
                }
            }

            R.id.rl_webview_close_img -> {
                finish()
            }
        }
    }

    override fun onBackPressed() {
        runCatching {
            if (mWebView.onWebBackPressed().not()) {
                finish()
            }
        }
    }

    /**
     * A fresh no-op listener is created on every pause; requesting transient focus asks other
     * players to yield while this activity is in the background.
     */
    override fun onPause() {
        runCatching {
            mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            mOnAudioFocusChangeListener = OnAudioFocusChangeListener { }
            mAudioManager?.requestAudioFocus(
                mOnAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
        }
        super.onPause()
    }

    /**
     * Releases the focus taken in onPause and drops the manager, so onDestroy's release does
     * nothing if the activity resumed in between.
     */
    override fun onResume() {
        runCatching {
            mAudioManager?.abandonAudioFocus(mOnAudioFocusChangeListener)
            mAudioManager = null

            super.onResume()
        }
    }

    /**
     * The page is blanked and history cleared before detach and destroy; super.onDestroy sits
     * outside runCatching, so it runs even if teardown fails.
     */
    @CallSuper
    override fun onDestroy() {
        runCatching {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            mWebView.clearHistory()

            mWebView.parent?.run {
                (this as ViewGroup).removeView(mWebView)
            }
            mWebView.removeAllViews()
            mWebView.destroy()
            mAudioManager?.abandonAudioFocus(mOnAudioFocusChangeListener)
            mOnAudioFocusChangeListener = null
            mAudioManager = null

            LoadPageReportHelper.onWebViewDestroy(this)
        }
        super.onDestroy()
    }

    /**
     * Being offline forces the error view, so showWebError(false) while offline still shows it; if
     * the connectivity check itself throws, nothing changes and no hook fires.
     */
    fun showWebError(isShow: Boolean) {
        var showError = isShow
        runCatching {
            if (!NetworkUtils.isConnected(this)) {
                showError = true
            }
        }.onFailure { return }
        runCatching {
            if (showError) {
                mLoadingView.visibility = View.VISIBLE
                mWebView.visibility = View.GONE

                mLoadingView.loadError()
            } else {
                mLoadingView.visibility = View.GONE
                mWebView.visibility = View.VISIBLE
            }
            onErrorStateChange(showError)
        }
    }

    // 字符串长度动态调整 57(关闭图标)+35(返回图标)
    fun updateTitleLayoutParam() {
        // With the close icon visible, both margins are 92dp, otherwise 72dp; equal left and right
        // margins keep the title centered between the icons.
        val margin: Int =
            if (mWebViewCloseImg.visibility == View.VISIBLE) 92.getDp() else 72.getDp()
        val layoutParams = mWebTitle.layoutParams
        layoutParams.run {
            (this as RelativeLayout.LayoutParams).setMargins(margin, 0, margin, 0)
            mWebTitle.layoutParams = this
        }
    }

    companion object {
        /**
         * Used as the log tag for progress logging.
         */
        private const val TAG = "BaseAdWebViewActivity"
    }
}
