/*
 * Shows circle categories as a vertical tab strip with one list page per category, and picks the
 * starting tab from the category id, name and type in the host activity's intent. initData reads
 * the intent, asks the view model for categories and observes the result. handleCategoryResponse
 * then fills the tabs, finds the tab to open and binds tabs to pages, or passes the error to the
 * blank page. The pager calls back through the data-getter interface for tab names and page
 * fragments. Tab selections after the first are reported, and getReportContent builds the page
 * report string from the current tab or the intent values.
 */
package hy.sohu.com.app.circle.view

import android.text.TextUtils
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.google.android.material.appbar.AppBarLayout
import com.sohu.generate.CircleSearchActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleCategoryBean
import hy.sohu.com.app.circle.bean.CircleClassifyListResponse
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.circle.bean.CircleCategoryListResponse
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.widget.HyTabVerticalViewPager
import hy.sohu.com.app.cp.view.cp_filter.widget.HyTabLayout
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.search.HySearchBar
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import unnamed.AnalyticsEvent
import unnamed.BaseFragment2
import unnamed.CategoryDataGetter
import unnamed.CircleCategoryListFragment
import unnamed.CircleClassifyViewModel
import unnamed.CircleMyAdapter
import androidx.lifecycle.LifecycleOwner
import unnamed.Logger2
import hy.sohu.com.report_module.ReportManager
import unnamed.StringUtil2
import unnamed.FragmentWrappers

class CircleSquareClassifyFragment() : BaseFragment2(),
  HyTabVerticalViewPager.DataGetterInterface<CircleCategoryBean> {
  private lateinit var dividerView: View
  private lateinit var searchBar: HySearchBar
  private lateinit var appBar: AppBarLayout
  private lateinit var coordinatorLayout: CoordinatorLayout
  private lateinit var tabVerticalViewPager: HyTabVerticalViewPager<CircleCategoryBean>
  private lateinit var mBlankPage: HyBlankPage

  /**
   * These values decide how the intent's category is matched in matchTabIndex: CIRCLE_TYPE
   * compares ids, while HOT_CIRCLE and NEW_CIRCLE compare names.
   */
  @Retention(AnnotationRetention.RUNTIME)
  annotation class TABKIND {
    companion object {
      const val CIRCLE_TYPE = 1
      const val HOT_CIRCLE = 2
      const val NEW_CIRCLE = 3
    }
  }

  /**
   * These start as the intent values, and getReportContent overwrites the id and name with the
   * current tab's once tabs exist.
   */
  private var categoryId: String = ""
  private var categoryName: String = ""
  private var categoryType: Int = TABKIND.CIRCLE_TYPE

  /**
   * Stays 0 until some category matches, so the first matching category wins and later ones are
   * not checked.
   */
  private var selectedTabIndex: Int = 0

  private lateinit var mViewModel: CircleClassifyViewModel

  // While true, the next tab selection is not reported.
  private var tabSwitchSuppressed = true

  private fun requestCategories() {
    mViewModel.loadCategories()
  }

  override fun getRootViewResource(): Int {
    return R.layout.activity_circle_square_classify
  }

  override fun getSupportFragmentManager(): FragmentManager {
    return childFragmentManager
  }

  override fun findViewsGenerateByTool() {
    super.findViewsGenerateByTool()
    dividerView = rootView.findViewById(R.id.divider_circle_search)
    searchBar = rootView.findViewById(R.id.searchBar)
    appBar = rootView.findViewById(R.id.appbar)
    tabVerticalViewPager = rootView.findViewById(R.id.tab_vertical_viewpager)
    coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout)
    mBlankPage = rootView.findViewById(R.id.blankPage)
  }

  private fun getTabName(bean: CircleCategoryBean): String {
    return bean.categoryName
  }

  override fun getFuncGetTabName(): (CircleCategoryBean?) -> String? {
    // Throws if the pager ever asks with a null bean.
    return { bean -> getTabName(bean!!) }
  }

  // Switches to the previous or the next category page.
  class PageSwitchListener(
    private val fragment: CircleSquareClassifyFragment
  ) : Function2<Int, Boolean, Unit> {
    /**
     * p1 is the index of the page that finished animating; p2 true moves one page up and false one
     * page down, without animation, e.g. p1 = 3 with p2 true goes to page 2.
     */
    override fun invoke(p1: Int, p2: Boolean) {
      Logger2.log("lumo", "setSwitchViewPagerListener:$p1:$p2")
        if (p2) {
          fragment.tabVerticalViewPager.setCurrentItem(p1 - 1, false)
        } else {
          fragment.tabVerticalViewPager.setCurrentItem(p1 + 1, false)
        }
    }
  }

  /**
   * Each page gets its own LiveData and data getter. The host context must be a LifecycleOwner, or
   * the cast throws.
   */
  override fun getFuncGetFragment(): Function2<CircleCategoryBean?, Int?, Fragment?> {
    return { bean, index ->
      bean!!
      index!!
      val listFragment =
        CircleCategoryListFragment(index, bean.categoryId, bean.categoryName, bean.categoryType)
      // Each page gets a new LiveData, so results loaded for one category never reach another
      // page.
      val categoryData = MutableLiveData<BaseResponse<CircleCategoryListResponse>>()
      listFragment.setDataGetter(
        CategoryDataGetter(
          categoryData,
          context as LifecycleOwner,
          bean.categoryId,
          bean.categoryType
        )
      )
      listFragment.setOnAnimEndListener(PageSwitchListener(this))
      val eventInfo = ListUIConfig()
      eventInfo.refreshEnable = true
      eventInfo.noMoreLoadEnable = true
      eventInfo.recyclerBottomColorInt = resources.getColor(R.color.transparent)
      eventInfo.recyclerHeadColorInt = resources.getColor(com.sohu.scad.R.color.white)
      // The UI config is stored under the adapter class name, with pull-to-refresh and the no-more
      // footer enabled.
      listFragment.setBundle(CircleMyAdapter::class.java.name, eventInfo)
      listFragment
    }
  }

  override fun getReportPageEnumId(): Int {
    return 85
  }

  @Throws(UnsupportedEncodingException::class)
  override fun getReportContent(): String {
    // Picks the category in order: the current tab when its id and name are both non-empty, else a
    // string-resource name for hot or new circles with no id, else the intent values unchanged.
    if (!TextUtils.isEmpty(getCurrentCategoryId()) && !TextUtils.isEmpty(getCurrentCategoryName())) {
      categoryId = getCurrentCategoryId()
      categoryName = getCurrentCategoryName()
      Logger2.log("lumo", "setSwitchViewPagerListener getReportContent:$categoryId:$categoryName")
    } else if (TextUtils.isEmpty(categoryId) && categoryType == TABKIND.HOT_CIRCLE) {
      categoryName = StringUtil2.getStringRes(R.string.hot_circle)
    } else if (TextUtils.isEmpty(categoryId) && categoryType == TABKIND.NEW_CIRCLE) {
      categoryName = StringUtil2.getStringRes(R.string.new_circle)
    }
    // The name is URL-decoded as UTF-8, e.g. id "12" and name "a%20b" give "12_a b"; with an empty
    // id the result starts with "_".
    return categoryId + "_" + URLDecoder.decode(categoryName, "UTF-8")
  }

  override fun initData() {
    // A missing extra or missing activity falls back to "" or CIRCLE_TYPE.
    categoryId = activity?.intent?.getStringExtra("category_id") ?: ""
    categoryName = activity?.intent?.getStringExtra("category_name") ?: ""
    categoryType = activity?.intent?.getIntExtra(
      "category_type",
      TABKIND.CIRCLE_TYPE
    ) ?: TABKIND.CIRCLE_TYPE
    mBlankPage.setStatus(-10)
    mViewModel = FragmentWrappers.wrapFragment(this).get(CircleClassifyViewModel::class.java)
    requestCategories()
    mViewModel.categoryLiveData.observe(this) { response ->
      handleCategoryResponse(response)
    }
  }

  private fun handleCategoryResponse(response: BaseResponse<CircleClassifyListResponse>?) {
    if (null != response) {
      if (response.isSuccessful) {
        this.mBlankPage.setStatus(-3)
        val tableData = response.data as CircleClassifyListResponse?
        if (null != tableData) {
          // When categoryList is null the method returns here, so no tab is bound and the blank
          // page keeps the status set above.
          tabVerticalViewPager.leftData =
            tableData.categoryList ?: return
          val categoryList = (response.data as CircleClassifyListResponse).categoryList!!
          val size = categoryList.size
          // Runs matchTabIndex only while no match has been found, e.g. with categoryId "7" and
          // tabs with ids "3", "7", "7", index 1 is kept.
          for (i in 0 until size) {
            if (selectedTabIndex == 0) {
              selectedTabIndex = matchTabIndex(
                (response.data as CircleClassifyListResponse).categoryList?.get(i)?.categoryId
                  ?: "",
                (response.data as CircleClassifyListResponse).categoryList?.get(i)?.categoryName
                  ?: "",
                i
              )
            }
          }
          // On a repeated request, such as a retry, selectedTabIndex keeps any earlier match, so
          // that tab is bound again.
          tabVerticalViewPager.bindTabToPager(selectedTabIndex)
        }
      } else {
        // Throws if a failed response carries no throwable.
        ResponseHandler.applyErrorToPage(response.responseThrowable!!, this.mBlankPage)
      }
    }
  }

  fun matchTabIndex(
    categoryIdLi: String,
    categoryNameLi: String,
    index: Int
  ): Int {
    // With categoryType HOT_CIRCLE and categoryName "Hot", a tab named "Hot" at index 2 returns 2;
    // for CIRCLE_TYPE an empty intent id never matches.
    val match = when (categoryType) {
      TABKIND.CIRCLE_TYPE -> !TextUtils.isEmpty(categoryId) && categoryIdLi == categoryId
      TABKIND.HOT_CIRCLE -> categoryNameLi == categoryName
      TABKIND.NEW_CIRCLE -> categoryNameLi == categoryName
      else -> false
    }
    // No match returns 0, the same as a match at index 0, so the first tab is the default.
    return if (match) index else 0
  }

  override fun setListener() {
    searchBar.setOnSearchClickListener(HySearchBar.OnSearchListener { _, _ ->
      openSearch()
    })
    // Retrying issues the request again, and the observer set in initData runs
    // handleCategoryResponse again.
    mBlankPage.setNetButtonClickListener { requestCategories() }
  }

  override fun initView() {
    initTabListeners()
  }

  /**
   * Returns "" when there are no tabs; otherwise currentPosition must be a valid index into
   * leftData.
   */
  fun getCurrentCategoryId() = tabVerticalViewPager.takeIf {
    it.leftData.isNotEmpty()
  }?.leftData?.get(tabVerticalViewPager.currentPosition)?.categoryId ?: ""

  fun getCurrentCategoryName() = tabVerticalViewPager.takeIf {
    it.leftData.isNotEmpty()
  }?.leftData?.get(tabVerticalViewPager.currentPosition)?.categoryName ?: ""

  fun openSearch() {
    val location = IntArray(2)
    searchBar.getLocationOnScreen(location)
    CircleSearchActivityLauncher.Builder().setMFrom("circleclassifyactivity").lunch(mContext)
  }

  fun initTabListeners() {
    // Registers this fragment so the pager can ask it for tab names and page fragments.
    tabVerticalViewPager.setDataGetterInterface(this)
    tabVerticalViewPager.mOnTabSelectListener = object : HyTabLayout.TabSelectedListener {
      override fun onTabSelected(position: Int) {
        // Each later selection is reported with source 274 and the tab's "id_name" as activity
        // info.
        if (!tabSwitchSuppressed){
          Logger2.log(
            "lumo",
            "setSwitchViewPagerListener onTabSelected:" + position + ":"
          )
          val info = AnalyticsEvent()
          info.sourceId = 274
          info.activityInfo =
            tabVerticalViewPager.leftData[position]
              .categoryId + "_" + tabVerticalViewPager.leftData[position].categoryName
          ReportManager.getInstance()?.report(info)
        }
        // Cleared after every call, so only the first selection after setup goes unreported.
        tabSwitchSuppressed = false
      }
    }
  }
}
