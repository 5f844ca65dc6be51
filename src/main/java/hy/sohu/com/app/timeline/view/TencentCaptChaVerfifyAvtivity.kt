/*
 * Hosts a transparent web view that loads a captcha page for the given scene and returns its
 * outcome to the launcher. initView binds launcher fields, sets up the web view with a JsBridge
 * and loads the page. initData then watches the LiveDataBus for a CaptchaResultEvent, delivers its
 * result and finishes. Pressing back delivers a cancel instead.
 */
package hy.sohu.com.app.timeline.view

import android.graphics.Color
import android.os.Bundle
import com.sohu.hy.annotation.LauncherCallback
import com.sohu.hy.annotation.LauncherField
import com.sohu.hy.api.LauncherService
import bridge.JsBridge
import events.CaptchaResultEvent
import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.timeline.bean.CaptchaLaunchResult
import hy.sohu.com.app.webview.widgets.X5WebView
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus

@LauncherCallback(data = CaptchaLaunchResult::class)
class TencentCaptChaVerfifyAvtivity: BaseActivity() {
    lateinit var webView: X5WebView

    @LauncherField
    @JvmField
    var scene = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_tencent_verfity
    }

    override fun getTitleBarMode(): Int = 1

    override fun getBackgroundColorRes(): Int {
        return R.color.transparent
    }

    override fun initView() {
        // Runs before the URL is built below, so scene already holds any value bound here; without
        // one, the URL carries scene=0.
        LauncherService.bind(this)
        rootView.setBackgroundColor(Color.TRANSPARENT)
        webView = findViewById(R.id.webview)
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.setShowProgress(false)
        // Page scripts reach this bridge under the name jsBridgeInAndroid.
        webView.addJavascriptInterface(JsBridge(webView, ""), "jsBridgeInAndroid")
        webView.loadUrl("https://h5.webapp.example/captcha/index?scene=${scene}")
    }

    override fun initData() {
        // The captcha page reports its result through the bus; pass it back and close.
        LiveDataBus.get(CaptchaResultEvent::class.java).observe(this) { event ->
            deliverResult((event as CaptchaResultEvent).result)
            finish()
        }
    }

    override fun setListener() {
    }

    override fun onBackPressed() {
        super.onBackPressed()
        deliverCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing 0 for both animations opens the screen with no transition.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.destroy()
    }
}
