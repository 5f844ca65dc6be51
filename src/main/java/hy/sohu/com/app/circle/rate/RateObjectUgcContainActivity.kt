/*
 * Hosts a RateObjectFragment for objectBean and circleBean and attaches it only after the first
 * draw, with swipe-back turned off, a custom status bar, and fade-in and fade-out transitions.
 * Every finish sets result code 9001, including the finish triggered when the activity is
 * recreated from saved state.
 */
package hy.sohu.com.app.circle.rate

import android.os.Bundle
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.rate.bean.RateObjectBean
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.RateObjectFragment

class RateObjectUgcContainActivity : BaseActivity() {
    @JvmField
    var objectBean: RateObjectBean? = null

    @JvmField
    var circleBean: CircleBean? = null

    private fun setupStatusBar() {
        DensityUtils.setupWindow(this)
        DensityUtils.setStatusBar(this, window, false)
    }

    override fun initView() {
        LauncherService.bind(this)
        setSwipeBackEnable(false)
        setLayoutType(1)
        setupStatusBar()
    }

    override fun initData() {
    }

    override fun setListener() {

    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_feed_operate
    }


    /**
     * Runs after the view is drawn and passes on whatever objectBean and circleBean hold at that
     * moment, null included.
     */
    override fun initDataAfterDrawView() {
        super.initDataAfterDrawView()
        RateObjectFragment()
            .setActivity(this)
            .setRateObject(objectBean)
            .setCircleBean(circleBean)
            .attachToActivity()
    }

    /**
     * Closes instead of restoring from a saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) finish()
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.anim_activity_alpha_in, 0)
    }

    override fun finish() {
        // Set before super.finish, so the caller receives 9001 whichever path closes the page.
        setResult(9001)
        super.finish()
        overridePendingTransition(0, R.anim.anim_activity_alpha_out)
    }
}
