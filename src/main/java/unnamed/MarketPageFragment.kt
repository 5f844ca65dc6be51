/*
 * Shows a circle's market deals in a ViewPager backed by MarketCategoryPagerAdapter, with a
 * category tab strip and a popup picker. findViewsGenerateByTool binds the views first. initView
 * then reads the circle id, name and deals from the arguments and builds the pager. The tab strip
 * and popup are wired only when there are at least two categories, and both follow the pager's
 * current item.
 */
package unnamed

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.market.bean.MarketDeals
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout

/**
 * 描述：商品分类分页
 * 包含商品分类的分页集合
 */
class MarketPageFragment : BaseFragment2() {
    private var marketDeals: MarketDeals? = null
    lateinit var categoryPagerAdapter : MarketCategoryPagerAdapter
    private var cicleId: String? = null
    private var cicleEname: String? = null

    private lateinit var marketCategoryTab: SmartTabLayout
    private lateinit var maskView: View
    private lateinit var marketIcDown: ImageView
    private lateinit var smartTabLayout: RelativeLayout
    private lateinit var marketListPage: ViewPager

    override fun getRootViewResource(): Int {
        return R.layout.fragment_market_page
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        marketCategoryTab = rootView.findViewById(R.id.market_category_tab)
        maskView = rootView.findViewById(R.id.v_mask)
        marketIcDown = rootView.findViewById(R.id.market_ic_down)
        marketIcDown.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_zhankai_1, 20, R.color.Blk_3))
        smartTabLayout = rootView.findViewById(R.id.smartTabLayout)
        marketListPage = rootView.findViewById(R.id.market_list_page)
    }

    override fun setListener() {}

    /**
     * Each argument is cast directly, so the circle id and name must be Strings and market_deal
     * must be a MarketDeals.
     */
    override fun initView() {
        arguments?.let {
            it.get("circle_id")?.let { id -> cicleId = id as String }
            it.get("circle_ename")?.let { ename -> cicleEname = ename as String }
            it.get("market_deal")?.let { deals -> marketDeals = deals as MarketDeals }
        }

        // A blank id or name, or missing deals, is reported and finishes the host activity. In
        // that case categoryPagerAdapter stays unassigned.
        if (StringUtil2.isBlankText(cicleId) || StringUtil2.isBlankText(cicleEname) || marketDeals == null) {
            Logger2.report(Throwable("zf cicleId = $cicleId cicleName = $cicleEname "))
            requireActivity().finish()
            return
        }
        categoryPagerAdapter = MarketCategoryPagerAdapter(mContext, cicleId!!,cicleEname!!, marketDeals!!, childFragmentManager)
        marketListPage.adapter = categoryPagerAdapter
        val categorys = marketDeals?.categorys
        // With zero or one category, the tab strip keeps its layout visibility and no popup is
        // created.
        if (categorys != null && categorys.size > 1) {
            smartTabLayout.visibility = View.VISIBLE
            marketCategoryTab.setCustomTabView(R.layout.item_category_tab, R.id.tv_category_tab)
            marketCategoryTab.setViewPager(marketListPage)
            val tagPopup = TagPopupWindow(mContext)
            tagPopup.setSelectedCallback {i ->
                marketListPage.currentItem = i as Int
            }
            marketIcDown.setOnClickListener {
                // getLocationInWindow fills location with the tab strip's x and y. The popup opens
                // there, over the tabs, with the current page preselected.
                val location = intArrayOf(0, 0)
                marketCategoryTab.getLocationInWindow(location)
                tagPopup.showTags(categorys, marketListPage.currentItem)
                tagPopup.showAtLocation(marketCategoryTab, Gravity.NO_GRAVITY, location[0], location[1])
            }
        }

    }

    override fun initData() {
    }

}
