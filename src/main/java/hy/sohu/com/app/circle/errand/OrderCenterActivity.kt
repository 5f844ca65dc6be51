/*
 * Builds an order screen with a pager and a tab strip. initView fills circleBean through
 * OrderCenterActivityLauncher.bind and finds the navigation, tab and pager views. initData gives
 * the pager a CircleTabPagerAdapter built from the fragment manager and circleBean, then links the
 * tab strip to it. setListener makes the back button finish the activity.
 */
package hy.sohu.com.app.circle.errand

import androidx.viewpager.widget.ViewPager
import com.sohu.generate.OrderCenterActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout
import hy.sohu.com.ui_lib.widgets.HyNavigation
import java.util.Objects
import unnamed.CircleTabPagerAdapter

class OrderCenterActivity : BaseActivity() {

    companion object {
        val tabNames = arrayOf("跑腿")
    }

    // Filled in by OrderCenterActivityLauncher.bind
    @JvmField
    var circleBean: CircleBean? = null
    /**
     * Assigned in initView, and reading them earlier throws, so initData and setListener rely on
     * initView having run first.
     */
    lateinit var navigation: HyNavigation
    lateinit var tabLayout: SmartTabLayout
    lateinit var viewpager: ViewPager

    override fun getContentViewResId(): Int {
        return R.layout.activity_order_center
    }

    override fun initData() {
        viewpager.adapter = CircleTabPagerAdapter(
            Objects.requireNonNull(
                supportFragmentManager
            ), circleBean
        )
        // Tabs are drawn from item_ordercenter_tab with tv_tab as the title, set before
        // setViewPager links the strip to the pager.
        tabLayout.setCustomTabView(R.layout.item_ordercenter_tab, R.id.tv_tab)
        tabLayout.setViewPager(viewpager)
    }

    override fun initView() {
        OrderCenterActivityLauncher.bind(this)
        navigation = findViewById(R.id.navigation)
        tabLayout = findViewById(R.id.tabLayout)
        viewpager = findViewById(R.id.viewpager)
        navigation.setTitle("我的订单")
    }

    override fun setListener() {
        navigation.setGoBackClickListener { finish() }
    }
}
