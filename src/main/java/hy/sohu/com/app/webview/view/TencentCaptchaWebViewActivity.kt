/*
 * Hosts the captcha page in a transparent, full-screen web view with no title bar, and closes
 * itself once the page yields a result. onCreate writes the page settings into the launch intent,
 * and the base activity reads them in super.onCreate. setListener then subscribes to
 * CaptchaResultEvent on the LiveDataBus. Each event goes to onCaptchaResult, which forwards the
 * launch data and finishes. Pressing back instead reports a cancel and finishes.
 */
package hy.sohu.com.app.webview.view


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R

import unnamed.CaptchaResultEvent

/**
 * jump tencent captcha
 */
class TencentCaptchaWebViewActivity: CommonWebViewActivity() {
    @JvmField
    var scene: Int = 0

    /**
     * A null event, or an event whose launch data is null, is ignored and the page stays open;
     * only non-null launch data closes it.
     */
    fun onCaptchaResult(event : CaptchaResultEvent?) {
        event?.let {
            event.getLaunchData()?.let { launchData ->
                notifyLaunchData(launchData)
                finish()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back reports a cancel before finishing, so the caller always hears either data or
        // cancel. Returning true stops the base class from also handling the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
            notifyLaunchCancel()
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras must be written before super.onCreate, which reads them while setting up the
        // page; scene is bound from the launch extras first so the URL carries it.
        LauncherService.bind(this)
        intent?.let {
            // 新的验证码页面使用的是h5的
            it.putExtra("mRootUrl", "https://h5.app.example/captcha/index?scene=" + scene)
            it.putExtra("canShare", "0")
            it.putExtra("fullScreen", 1)
            // 验证码页面不展示topbar
            it.putExtra("showTitle", false)
        }
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        LauncherService.bind(this)
        // Points currentUrl at originalUrl and loads it directly, rather than going through the
        // base class's data setup.
        currentUrl = originalUrl
        blankPage.setStatus(-3)
        loadOriginalUrl(true)
    }

    override fun initView() {
        super.initView()
        // 为了实现透明效果
        webView.view.setBackgroundColor(resources.getColor(R.color.transparent))
        // 将父布局设置为透明
        var p = webView.view.parent
        // Walks every ancestor up to the root. Parents that are not Views are skipped but still
        // traversed. Color 0 is fully transparent ARGB.
        while (p != null) {
            if (p is View) {
                p.setBackgroundColor(0)
            }
            p = p.getParent()
        }
    }

    override fun setListener() {
        super.setListener()
        // The observer is bound to this activity's lifecycle, so events stop arriving once it is
        // destroyed.
        LiveDataBus.get(CaptchaResultEvent::class.java).observe(this) {
            onCaptchaResult(it as CaptchaResultEvent?)
        }
    }
}
