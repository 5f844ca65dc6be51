/*
 * Hosts a ScanQrCodeFragment in the container and hands it the launching intent's extras as
 * arguments. sourcePage is returned as the report source page. The splash ad observer is
 * registered only while HyAdManager holds splash data.
 */
package hy.sohu.com.app.timeline.view

import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.ad.SplashAdStackedObserver
import hy.sohu.com.app.common.base.view.BaseActivity
import unnamed.HyAdManager
import unnamed.ScanQrCodeFragment

class ScanQrCodeActivity:BaseActivity() {
    override fun getContentViewResId(): Int = R.layout.activity_scan_qrcode

    override fun setListener() {
    }
    @JvmField
    var sourcePage = 0
    override fun getReportSourcePage(): Int = sourcePage

    override fun getReportPageEnumId(): Int = 75

    override fun initData() {
    }

    override fun initView() {
        LauncherService.bind(this)
        val location = ScanQrCodeFragment()
        val bundle = intent.extras
        // intent.extras is null when the intent carried no extras, and the fragment then has no
        // arguments.
        location.arguments = bundle
        // commitAllowingStateLoss lets the add go through even after state was saved, at the cost
        // of the transaction not being restored with that state.
        supportFragmentManager?.beginTransaction()
            ?.add(R.id.container, location)
            ?.commitAllowingStateLoss()
    }

    override fun getStatusBarColorId(): Int = R.color.transparent

    override fun getCloseExitAnim(): Int = 0

    override fun getLayoutType(): Int = 1

    override fun registerSplashAdObserver() {
        if(HyAdManager.getSplashData() != null) lifecycle.addObserver(SplashAdStackedObserver())
    }
}
