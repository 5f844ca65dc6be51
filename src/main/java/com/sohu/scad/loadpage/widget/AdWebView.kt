/*
 * Hosts an ad landing page in a WebView and routes its events back to the host screen.
 * initWebViewByParam stores the deep-link flag and tracking map, then initWebView applies the
 * settings, adds a hidden full-screen container for page video, and installs a WebViewClient and
 * WebChromeClient. Each client callback forwards to the matching optional hook in mClient or in
 * the lambda fields, so the host observes page events without replacing the clients. Page titles
 * come back through the "titleObj" JavaScript bridge and reach mOnTitleChangedListener on the UI
 * thread.
 */
package com.sohu.scad.loadpage.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.sohu.scad.dispatcher.ProtocolManager
import com.sohu.scad.loadpage.utils.LoadPageReportHelper
import com.sohu.scad.utils.TaskExecutor
import com.sohu.scad.utils.getDp


class AdWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : WebView(context, attrs, defStyleAttr) {

    /**
     * Optional hooks filled in by the host; each is checked for null before it is called, so
     * leaving one unset only skips that notification.
     */
    var mOnScrollChanged: OnScrollChanged? = null
    var onProgressChanged: ((WebView?, Int) -> Unit)? = null
    var onGeolocationPermissionsShowPrompt: ((origin: String?, callback: GeolocationPermissions.Callback?) -> Unit)? = null
    var mOnTitleChangedListener: ((String?) -> Unit)? = null
    /**
     * Secondary client that receives page start, finish and error events, render-process loss,
     * intercepted requests and URL overrides. Where it returns a value, that value decides the
     * outcome only for render-process loss and intercepted requests.
     */
    var mClient: WebViewClient? = null
    /**
     * Tracking parameters put into the deep-link Bundle as a Serializable under
     * "tag_report_param".
     */
    var mTrackingMap: HashMap<String, String>? = null
    private var customViewContainer: FrameLayout? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var customView: View? = null
    var mDeepLinkOpen: Boolean = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        try {
            // rawX is measured from the screen's left edge. A touch more than 30.getDp() from that
            // edge stops the parent from intercepting; a touch closer to the edge leaves
            // interception to the parent. Any failure here is ignored so the event still reaches
            // the WebView.
            parent?.requestDisallowInterceptTouchEvent(ev.rawX > 30.getDp())
        } catch (e: Throwable) {
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * 处理deeplink...
     */
    fun handleDeepLink(url: String?) {
        // Dispatches only when deep links were enabled through initWebViewByParam, the hosting
        // Activity is not finishing, and a URL is present; otherwise the call does nothing.
        if (mDeepLinkOpen
                && context != null
                && !(context as Activity).isFinishing
                && url != null
        ) {
            try {
                // The URL goes in twice, as the dispatch target and as "backup_url", and the "1"
                // flag asks for a report event. Any exception thrown while building or dispatching
                // is swallowed.
                val bundle = Bundle().apply {
                    putBoolean("deeplink", mDeepLinkOpen)
                    putString("backup_url", url)
                    putSerializable(
                            "tag_report_param", mTrackingMap
                    )
                    putString(
                            "bundle_need_report_event", "1"
                    )
                }
                ProtocolManager.dispatch(context, url, bundle)
            } catch (e: Throwable) {
            }
        }
    }

    private fun openDeepLink(url: String) {
    }

    fun initSetting() {
        settings.defaultTextEncodingName = "UTF-8"

        // 设置可以支持缩放
        settings.setSupportZoom(true)
        settings.supportMultipleWindows()

        // 设置缓存模式
        settings.cacheMode = WebSettings.LOAD_DEFAULT

        // 设置Webview的安全性
        settings.javaScriptEnabled = true
        settings.allowFileAccess = false // 不允许通过file url加载的Javascript读取本地文件
        settings.allowFileAccessFromFileURLs = false
        settings.savePassword = false

        // 自适应屏幕
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true

        //隐藏缩放控件
        settings.displayZoomControls = false
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // 设置允许访问文件数据
        settings.allowContentAccess = true

        settings.javaScriptCanOpenWindowsAutomatically = true


        settings.setGeolocationEnabled(true)
        settings.mediaPlaybackRequiresUserGesture = false

        settings.domStorageEnabled = true
        // Removes the bridge objects registered under these names so page script cannot call them.
        super.removeJavascriptInterface("searchBoxJavaBridge_")


        super.removeJavascriptInterface("accessibilityTraversal")
        super.removeJavascriptInterface("accessibility")
        // Adds the bridge that startLoadTitle's script calls. It must be in place before any page
        // title arrives.
        super.addJavascriptInterface(TitleJsInterface(), "titleObj")

        clearFocus()
        clearView()
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        // Only Samsung devices whose product name contains "a7" get software rendering; every
        // other device keeps its default layer type.
        if (Build.MANUFACTURER == "samsung" || "samsung".equals(Build.BRAND, ignoreCase = true)) {
            val product = Build.PRODUCT
            if (!TextUtils.isEmpty(product)) {
                if (product.contains("a7")) {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                }
            }
        }

        settings.textSize =  WebSettings.TextSize.NORMAL

        settings.setBuiltInZoomControls(true)


    }

    /**
     * Must run once, after initWebViewByParam has set the deep-link fields, because the clients
     * installed here read them on each navigation.
     */
    fun initWebView() {
        if (context is Activity) {
            val view = (context as Activity).findViewById<ViewGroup>(android.R.id.content)
            try {
                // The container goes into the Activity's content root and stays GONE until a page
                // asks for a custom view. If the context is not an Activity, the container stays
                // null and custom-view requests only update the field and hide the WebView.
                customViewContainer = FrameLayout(view.context)
                view.addView(customViewContainer)
                customViewContainer?.visibility = View.GONE
                customViewContainer?.apply {
                    val lp = layoutParams
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams = lp
                }
            } catch (e: Throwable) {
            }
        }
        initSetting()
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                mClient?.onPageFinished(view, url)
                // An "about:blank" load is not reported as a finished page.
                if (url != "about:blank") {
                    LoadPageReportHelper.onWebViewPageFinish(context)
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                try {
                    // For example, "tel:10086" opens an ACTION_VIEW intent and is never loaded by
                    // the WebView.
                    if (url.startsWith("tel:")) {
                        val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                        context.startActivity(intent)
                        return true
                    }


                    // The secondary client's result is ignored here; the scheme check below
                    // decides the outcome.
                    mClient?.shouldOverrideUrlLoading(view, url)
                    if (!(url.startsWith("http") || url.startsWith("https"))) {
                        handleDeepLink(url)
                        return true
                    }

                } catch (ex: Throwable) {
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                mClient?.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                mClient?.onReceivedError(view, errorCode, description, failingUrl)
                LoadPageReportHelper.onWebViewPageError(context)
            }


            override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
                // When mClient is set, its answer alone decides whether the app survives the
                // renderer crash.
                return if (mClient != null) mClient!!.onRenderProcessGone(view, detail) else super.onRenderProcessGone(view, detail)
            }

            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                return if (mClient != null) {
                    mClient?.shouldInterceptRequest(view, request)
                } else {
                    super.shouldInterceptRequest(view, request)
                }
            }
        }

        // Custom views (for example full-screen video) swap places with the WebView. The container
        // becomes visible and the WebView becomes GONE until onHideCustomView reverses both
        // changes.
        webChromeClient = object : WebChromeClient() {
            override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
                Log.e("AdWebView", "AdWebView.onShowCustomView")
                super.onShowCustomView(view, callback)
                // Only one custom view is shown at a time; a second request is dismissed at once
                // through its own callback.
                if (customView != null) {
                    callback?.onCustomViewHidden()
                    return
                }

                customView = view
                customViewContainer?.addView(customView)
                customViewContainer?.visibility = View.VISIBLE
                customViewCallback = callback
                this@AdWebView.visibility = View.GONE
            }

            override fun onHideCustomView() {
                Log.e("AdWebView", "AdWebView.onHideCustomView")
                super.onHideCustomView()
                if (customView == null) {
                    return
                }

                customViewContainer?.visibility = View.GONE
                customViewContainer?.removeView(customView)
                customView = null
                this@AdWebView.visibility = View.VISIBLE
                // Tells the page that the custom view is gone only after the WebView is visible
                // again.
                customViewCallback?.onCustomViewHidden()
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                super.onGeolocationPermissionsShowPrompt(origin, callback)
                onGeolocationPermissionsShowPrompt?.invoke(origin, callback)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                onProgressChanged?.invoke(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Ignores the title passed in and reads document.title again through the bridge,
                // which delivers it to mOnTitleChangedListener.
                startLoadTitle()
            }
        }
    }

    /**
     * 启动标题拉取
     */
    fun startLoadTitle() {
        // Depends on the "titleObj" bridge added in initSetting. Without it, the script fails in
        // the page and no title arrives.
        loadUrl("javascript:titleObj.onReceivedTitle(document.title);")
    }

    fun initWebViewByParam(deepLinkOpen: Boolean, trackingMap: HashMap<String, String>?) {
        mDeepLinkOpen = deepLinkOpen
        mTrackingMap = trackingMap
        // The page-start report is sent before any settings or clients exist, ahead of the first
        // load.
        LoadPageReportHelper.onWebViewPageStart(context)
        initWebView()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        mOnScrollChanged?.onScroll(l, t, oldl, oldt)
    }


    /**
     * Returns true when the back press moved back in the page history. Returns false when the
     * history is empty, leaving the caller to close the screen.
     */
    fun onWebBackPressed(): Boolean {
        if (this.canGoBack()) {
            this.goBack()
            return true
        }
        return false
    }

    fun setOnScrollChanged(onScrollChanged: OnScrollChanged?) {
        mOnScrollChanged = onScrollChanged
    }

    fun setOnTitleChangedListener(listener: (String?) -> Unit) {
        mOnTitleChangedListener = listener
    }

    /**
     * Calling this after initWebView replaces the forwarding client installed there; use mClient
     * to observe events instead.
     */
    override fun setWebViewClient(client: WebViewClient) {
        super.setWebViewClient(client)
    }

    interface OnScrollChanged {
        /**
         * Called when the scroll position of a view changes.
         *
         * @param l    Current horizontal scroll origin.
         * @param t    Current vertical scroll origin.
         * @param oldl Previous horizontal scroll origin.
         * @param oldt Previous vertical scroll origin.
         */
        fun onScroll(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    inner class TitleJsInterface {
        @JavascriptInterface
        fun onReceivedTitle(title: String?) {
            // Bridge methods are not called on the UI thread, so the title is handed to
            // runTaskOnUiThread before it reaches the listener. Listener exceptions are swallowed.
            TaskExecutor.runTaskOnUiThread {
                try {
                    mOnTitleChangedListener?.invoke(title)
                } catch (e: Throwable) {

                }
            }
        }
    }

}
