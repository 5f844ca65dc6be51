/*
 * Hosts a tabbed pager screen for one circle. It reads the circle id and CircleBump from the
 * launching intent and passes them, with the fragment manager, to CircleFillContentPagerAdapter.
 * It then binds SmartTabLayout to the pager, and the back icon finishes the activity.
 */
package hy.sohu.com.app.circle.view

import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleBump
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout
import unnamed.IconBitmapFactory

class FillContentTabActivity : BaseActivity() {
    @JvmField var backButton: ImageView? = null
    @JvmField var tabLayout: SmartTabLayout? = null
    @JvmField var viewPager: ViewPager? = null

    /**
     * Stays an empty string when the intent carries no circleId extra.
     */
    private var circleId = ""
    private var circleBump: CircleBump? = null

    companion object {
        val tabTitles = arrayOf<String>("账号", "内容")
    }

    override fun getContentViewResId(): Int = R.layout.activity_fill_content_tab

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        backButton = findViewById<ImageView>(R.id.back)
        tabLayout = findViewById<SmartTabLayout>(R.id.tabLayout)
        viewPager = findViewById<ViewPager>(R.id.viewPager)
    }

    override fun initData() {
        // do nothing
    }

    private var tabAdapter: CircleFillContentPagerAdapter? = null
    override fun initView() {
        // The extras are read here rather than in initData so they are set before the adapter
        // below is built. A missing circleBump stays null.
        circleBump = intent?.getSerializableExtra("circleBump") as CircleBump?
        circleId = intent?.getStringExtra("circleId") ?: ""
        tabAdapter = CircleFillContentPagerAdapter(this, circleBump, circleId, supportFragmentManager)
        viewPager?.setAdapter(tabAdapter)
        tabLayout?.setCustomTabView(R.layout.item_fillcontent_tab, R.id.tv_msg_tab)
        // The tab strip is attached after the adapter is set so that it takes its pages from that
        // adapter.
        tabLayout?.setViewPager(viewPager)
        // The back icon is drawn as a bitmap from a string resource at size 20, tinted Blk_2.
        backButton?.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_fanhui_1, 20, R.color.Blk_2))
    }

    override fun setListener() {
        backButton?.setOnClickListener({
            finish()
        })
    }
}
