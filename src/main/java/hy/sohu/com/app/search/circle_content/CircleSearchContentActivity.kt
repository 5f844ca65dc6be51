/*
 * Runs content search inside a single circle, on top of BaseSearchActivity. While the search bar
 * is empty at start, it loads suggestions and the circle's curated hot tags. The tags are drawn as
 * clickable rows and sent in one exposure report. Submitting a query calls searchInCircle; the
 * response rebuilds the shared titles and contentMap on CircleSearchFragmentAdapter, installs a
 * fresh pager adapter and hands the response to the first fragment. Tab selection moves exposure
 * tracking between fragments and reports the tab type, and LiveDataBus events switch tabs or show
 * a lifecare banner whose button opens the dialer.
 */
package hy.sohu.com.app.search.circle_content


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import com.sohu.sohuhy.R

import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.search.circle_content.adapter.CircleSearchFragmentAdapter
import hy.sohu.com.app.search.circle_content.event.CircleLifecareEvent
import hy.sohu.com.app.search.circle_content.event.CircleMemberClickEvent
import hy.sohu.com.app.search.circle_content.event.CircleMemberSearchEvent
import hy.sohu.com.app.tagline.bean.CuratedTagResponse
import hy.sohu.com.app.ugc.share.bean.CuratedTagBean
import hy.sohu.com.ui_lib.widgets.IconTextView

import unnamed.BaseSearchActivity
import unnamed.BitFlags
import unnamed.CircleSearchViewModel
import unnamed.CircleViewModel
import unnamed.ClickListenerWrapper
import unnamed.CollectionUtils2
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.ExposureAdapter
import androidx.fragment.app.FragmentPagerAdapter
import unnamed.ImageLoadUtils
import unnamed.Logger2
import unnamed.PagingState
import hy.sohu.com.report_module.ReportManager
import unnamed.StatEvent
import unnamed.StringUtil2
import unnamed.ToastUtil
import androidx.lifecycle.ViewModelProvider
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils

/**
 * 圈子搜索
 */
open class CircleSearchContentActivity : BaseSearchActivity() {
    /**
     * Assigned in initView and observed in initData, so initView must have run before initData
     * reads these lateinit fields.
     */
    private lateinit var viewModel: CircleSearchViewModel
    private lateinit var circleViewModel: CircleViewModel
    private lateinit var rl_hot: RelativeLayout
    private lateinit var ll_hot_tag: LinearLayout
    /**
     * Cached cast of mAdapter, refreshed both on tab selection and after each search response
     * replaces the adapter.
     */
    private var circleSearchFragmentAdapter: CircleSearchFragmentAdapter? = null

    //圈子的生活圈数据
    private var lifecareBean: CircleLifecareBean? = null
    /**
     * Banner container found in initView; it is hidden whenever a lifecare event carries null.
     */
    private lateinit var viewLifecare: View
    private var lifecareDial: View? = null
    private var lifecareImage: ImageView? = null
    private var lifecareTips: TextView? = null

    //当前tab的选中位置
    private var mCurrentPosition = 0

    //数据用于这次搜索中的上报
    var searched = false // 本次搜索中是否有点击搜索
    /**
     * Follows every non-null text change, so it holds the latest typed text rather than only
     * submitted queries.
     */
    var mSearchKeyWord = ""

    //从哪个页面进入搜索，默认 76
    private var sourcePage = 76

    //当前圈子数据
    @JvmField
    var circleBean: CircleBean? = null

    //圈子名称
    override fun getCircleName(): String {
        // Joins name and id with an underscore, e.g. name "Foo" and id "12" give "Foo_12"; the
        // same label is used as the circle name in reports.
        return circleBean?.circleName + "_" + circleBean?.circleId
    }

    /**
     * Returns 153 until a query is submitted in this search, then 0; onSearchAction sets searched
     * and onSearchTextChanged clears it.
     */
    override fun getReportPageEnumId(): Int {
        return if (!searched) {
            153
        } else 0
    }

    override fun getReportPageViewEnable(): Boolean {
        return true
    }

    /**
     * sourcePage is private and never reassigned in this class, so it stays 76 and the message
     * branches in report and reportSearch are taken.
     */
    override fun getReportSourcePage(): Int {
        return sourcePage
    }

    override fun getSupportMold(): Int {
        return SEARCH
    }

    override fun getCurrentPosition(): Int {
        return mCurrentPosition
    }

    override fun getEmptyFootView(): View {
        return LayoutInflater.from(mContext).inflate(R.layout.layout_emptyview_hotfeed, null)
    }

    /**
     * Without a circleBean there is no adapter; otherwise the new adapter starts at the tab
     * remembered in mCurrentPosition.
     */
    override fun createFragmentTabAdapter(): FragmentPagerAdapter? {
        return if (circleBean == null)
            null
        else CircleSearchFragmentAdapter(
            mViewPager,
            this@CircleSearchContentActivity,
            circleBean!!,
            mCurrentPosition,
            supportFragmentManager
        )
    }

    override fun isSupportMultiFragment(): Boolean {
        return true
    }

    override fun setupViewPager() {
        fragmentContainer = fragmentMultiContainer
    }

    override fun initData() {
        super.initData()
        // Curated tags feed the hot strip and search results feed the tab pager; both observers
        // stop with this activity's lifecycle.
        circleViewModel.statusLiveData.observe(this) { response -> handleHotResponse(response) }
        viewModel.searchResults.observe(this) { response -> handleContentResponse(response as BaseResponse<*>) }
        // Lets another screen part jump the pager to a given tab index.
        LiveDataBus.with(CircleMemberSearchEvent::class.java).observe(
            this
        ) { event -> mViewPager.currentItem = event.position }
        LiveDataBus.with(CircleLifecareEvent::class.java).observe(
            this
        ) { event -> updateLifecareView(event.data) }
        LiveDataBus.with(CircleMemberClickEvent::class.java).observe(
            this
        ) { event ->
            /** 成员圈子信息点击埋点  */
            val sb = StringBuilder()
            // The index is checked against the list size before reading. For each clicked member
            // the label is entityId_nickname, with a missing nickname giving an empty part.
            if (event.position < event.dataList.size) {
                try {
                    val resultBean = event.dataList[event.position]
                    sb.append(resultBean.entityId).append("_")
                        .append(resultBean.hotUser?.nickname ?: "")
                    val record = RecommendationRecord.getRecord(resultBean)
                    // The extra part is added only when both abtag_id and rid are non-empty,
                    // giving e.g. id_nick_ab_rid_si_ca_clicktype_position.
                    if (record != null && !TextUtils.isEmpty(record.abtag_id) && !TextUtils.isEmpty(
                            record.rid
                        )
                    ) {
                        sb.append("_").append(record.abtag_id).append("_").append(record.rid)
                            .append("_").append(record.si)
                            .append("_").append(record.ca)
                            .append("_").append(resultBean.hotUser?.click_type)
                            .append("_").append(event.position)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        viewLifecare = findViewById(R.id.view_lifecare)
        // Provider scoped to this activity, so the view model instances outlive configuration
        // changes.
        viewModel = ViewModelProvider(this).get(CircleSearchViewModel::class.java)
        circleViewModel = ViewModelProvider(this).get(CircleViewModel::class.java)
        rl_hot = findViewById<View>(R.id.rl_hot) as RelativeLayout
        ll_hot_tag = findViewById<View>(R.id.ll_hot) as LinearLayout
        // Input is capped at 30 characters and restricted to the pattern defined in the companion
        // object.
        searchBar.setInputLimit(MAX_SEARCH_TEXT_MAX, MAX_SEARCH_TEXT_REGEX)
        searchBar.setHintRes(R.string.circletogeter_search_circle)
        //获取焦点
        searchBar.postDelayed({ focusSearchBar() }, 200)
        initLifecareView()
    }

    override fun setListener() {
        super.setListener()

        // 重试
        blankPage.setNetButtonClickListener { v -> retryNetwork(v) }

        // 返回
        searchBar.searchIcon.setOnClickListener { v -> onBackClick(v) }

        //viewpager的tab滑动事件
        setOnTabSelectedListener(object : BaseSearchActivity.TabSelectedListener {
            // mCurrentPosition still holds the old tab here, so the old fragment gets
            // specialExposure and the new one exposureVisible; updating the position first would
            // point both calls at the same fragment.
            override fun onSelected(position: Int) {
                try {
                    if (mAdapter != null) {
                        circleSearchFragmentAdapter =
                            mAdapter as CircleSearchFragmentAdapter
                        val mFragment =
                            circleSearchFragmentAdapter?.getCurrentFragment(mCurrentPosition)
                        if (mFragment != null) {
                            if (mFragment.mAdapter is ExposureAdapter<*, *>) {
                                (mFragment.mAdapter as ExposureAdapter<*, *>).specialExposure()
                            }
                        }
                        val mCurrentFragment =
                            circleSearchFragmentAdapter?.getCurrentFragment(position)
                        if (mCurrentFragment != null) {
                            if (mCurrentFragment.mAdapter is ExposureAdapter<*, *>) {
                                (mCurrentFragment.mAdapter as ExposureAdapter<*, *>).exposureVisible()
                            }
                        }
                    }
                } catch (ex: Exception) {
                }
                mCurrentPosition = position
                // The title is mapped back to its tab type; "全部" is always type 0, and types
                // outside 0 and 2 to 7 send no report.
                val tabName = CircleSearchFragmentAdapter.titles[position]
                when (CircleSearchFragmentAdapter.contentMap[tabName]) {
                    0 -> report("ALL")
                    2 -> report("FEED")
                    3 -> report("USERS")
                    4 -> report("SECONDHAND")
                    5 -> report("TEAMUP")
                    6 -> report("SCORE")
                    7 -> report("JOB")
                }
            }
        })

        // 搜索事件
        searchBar.setOnSearchListener { view, isFromInputMethod ->
            onSearchAction(
                view,
                isFromInputMethod
            )
        }
    }

    /**
     * Fixed history paging: marked finished, page size 10, and the same key string that onStart
     * passes to loadSuggestions.
     */
    override fun applyHistoryConfigParams(params: PagingState?) {
        params?.finished = true
        params?.pageSize = 10
        params?.cursor = "S_CIRCLE_SEARCH_RESULT"
    }

    override fun onSearchTextChanged(key: String?) {
        super.onSearchTextChanged(key)
        // Any edit resets searched, so the next page view is reported with enum 153 again.
        searched = false
        if (key != null) {
            mSearchKeyWord = key
        }
        blankPage.setStatus(-3)
        // Clearing the text counts as a new page view and is reported with enum 153 and the circle
        // label.
        if (TextUtils.isEmpty(key)) {
            val observer = StatEvent()
            observer.setPageEnum(153)
            observer.setCircleName(circleName)
            ReportManager.getInstance()!!.reportPageView(observer)
        }
    }

    override fun onStart() {
        super.onStart()
        // Suggestions and tags are loaded only when the bar is empty; if a query is already typed
        // when the activity restarts, they are not reloaded.
        if (searchBar.text.length == 0) {
            viewModel.loadSuggestions("S_CIRCLE_SEARCH_RESULT")
            circleViewModel.loadCuratedTags(circleBean!!.circleId)
        }
    }

    /**
     * 设置圈子热门标签上报
     */
    private fun setCircleHotData(bean: CuratedTagResponse) {
        // An empty tag list hides the strip and skips the exposure report entirely.
        if (bean.list.isEmpty()) {
            rl_hot.visibility = View.GONE
            return
        } else {
            rl_hot.visibility = View.VISIBLE
        }
        // Old rows are removed first so repeated loads do not stack duplicate tags.
        ll_hot_tag.removeAllViews()
        val builder = StringBuilder()
        for (i in bean.list.indices) {
            val item = bean.list[i]
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_search_circle_hot, ll_hot_tag, false)
            val tvTag = view.findViewById<IconTextView>(R.id.tv_tag)
            // The icon-font glyph and two spaces are placed before each tag name.
            tvTag.text = StringUtil2.getString(R.string.ic_huohua_1).toString() + "  " + item.tagName
            ll_hot_tag.addView(view)
            view.setOnClickListener(ClickListenerWrapper { v -> onHotTagClick(item, v!!) })
            // The ids are joined for the exposure content, e.g. tags a, b, c give "a|||b|||c".
            builder.append(item.tagId)
            //上报用 ||| 分割
            if (i < bean.list.size - 1) {
                builder.append("|||")
            }
        }
        val params = StatEvent()
        params.setCircleName(circleBean?.circleName + "_" + circleBean?.circleId)
        params.setExpoType("CIRCLE_HOT_TAG")
        params.setPageEnum(77)
        params.setContent(builder.toString())
        ReportManager.getInstance()!!.reportExposure(params)
    }

    /**
     * 热门标签点击
     */
    private fun onHotTagClick(item: CuratedTagBean, view: View) {
        // Opens the tag line for this circle, then reports the click with the circle label and
        // tagId_tagName.
        ActivityModel.toTagLineActivity(
            mContext,
            item.tagId, item.tagName, sourcePage, 0, circleBean!!.circleId
        )
        val event = StatEvent()
        event.sourceId = 433
        event.message = circleBean?.circleName + "_" + circleBean?.circleId
        event.activityInfo = item.tagId + "_" + item.tagName
        event.status = sourcePage
        ReportManager.getInstance()!!.report(event)
    }

    private fun handleContentResponse(response: BaseResponse<*>) {
        val data: CircleSearchContentListWrapper? = response.data as CircleSearchContentListWrapper?
        if (CollectionUtils2.isEmpty(data?.tabList)) {
            blankPage.apply {
                setEmptyImage(R.drawable.img_wuren)
                setEmptyTitleText("找啊找，还是没找到...")
                setStatus(-2)
            }
            return
        } else {
            reportSearch(data?.pageInfo?.totalCount ?: 0)
        }
        // Old fragments are removed in one commitNow so they are gone at once, before a new
        // adapter is attached to the same pager.
        if (mAdapter != null && !(mAdapter as CircleSearchFragmentAdapter).fragments.isEmpty()) {
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            for (entry in (mAdapter as CircleSearchFragmentAdapter)
                .fragments.entries) {
                transaction.remove(entry.value)
            }
            transaction.commitNow()
        }
        // These lists live on the adapter class and are shared. They are rebuilt so "全部" is index
        // 0 with type 0, followed by server tabs in order: two tabs of types 2 and 3 give three
        // titles. A repeated tab name adds two titles but keeps only the last type.
        CircleSearchFragmentAdapter.contentMap.clear()
        CircleSearchFragmentAdapter.titles.clear()
        CircleSearchFragmentAdapter.contentMap["全部"] = 0
        CircleSearchFragmentAdapter.titles.add("全部")
        data!!.tabList?.let {
            for (tab in it) {
                CircleSearchFragmentAdapter.contentMap[tab.tabName] =
                    tab.tabType
                CircleSearchFragmentAdapter.titles.add(tab.tabName)
            }
        }
        // Built after the titles are rebuilt, starting from mCurrentPosition, then bound to the
        // tab layout with the custom tab view.
        mAdapter = createFragmentTabAdapter() as CircleSearchFragmentAdapter
        mViewPager.adapter = mAdapter
        mSearchTabLayout.setCustomTabView(R.layout.item_circle_search_tab, R.id.circle_tv_msg_tab)
        mSearchTabLayout.setViewPager(mViewPager)

        fragmentContainer.visibility = View.VISIBLE
        emptyLayout.visibility = View.GONE
        if (mAdapter != null) {
            circleSearchFragmentAdapter =
                mAdapter as CircleSearchFragmentAdapter
            // The first fragment is handed this same response directly to display its results.
            feedFragment = circleSearchFragmentAdapter!!.getCurrentFragment(0)
            (feedFragment as CircleSearchFeedFragment?)?.refreshWithData(response as BaseResponse<CircleSearchContentListWrapper>)
        }
        blankPage.setStatus(-3)
    }

    private fun handleHotResponse(response: BaseResponse<*>) {
        // Failed responses are ignored, leaving the hot strip as it was.
        if (!response.isStatusOk) {
            return
        }
        setCircleHotData(response.data as CuratedTagResponse)
    }

    private fun onSearchAction(view: View, isFromInputMethod: Boolean) {
        val keyword = searchBar.text.toString()
        // Trimming drops spaces and control characters at both ends, so whitespace-only input
        // shows a toast and stops.
        val value = keyword.trim { it <= ' ' }
        if (TextUtils.isEmpty(value)) {
            ToastUtil.show(this, "请输入搜索内容")
            return
        }
        // With this class's getSupportMold the SEARCH flag is present, so any non-blank query
        // reaches the request.
        if (!TextUtils.isEmpty(value) && BitFlags.hasFlag(
                supportMold, SEARCH
            )
        ) {
            searched = true
            Logger2.debug("lh", "-------- searching")
            searchMold = SEARCH
            searchMoldChanged(searchMold)
            // A missing circle id is sent as an empty string; the blank page switches to status
            // -10 while the request is pending.
            viewModel.searchInCircle(value, circleBean?.circleId ?: "")
            blankPage.setStatus(-10)
        }
        searchBar.hideKeyboard()
    }

    companion object {
        val TAG = CircleSearchContentActivity::class.simpleName

        //搜索最大长度限制
        const val MAX_SEARCH_TEXT_MAX = 30

        const val MAX_SEARCH_HISTORY_COUNT = 10

        //搜索最大长度限制的正则表达式
        //搜索数字，英文字母，下划线，中横线 , 所有汉字，标点符号
        const val MAX_SEARCH_TEXT_REGEX =
            "[A-Za-z0-9_\\-\\u4e00-\\u9fa5\\p{P}]+"
    }

    private fun initLifecareView() {
        // The casts assume each view sits in a RelativeLayout. Example: 1080 px screen at density
        // 3 gives width 1080-84=996, scale 996/1041≈0.957, height 177×0.957≈169.
        lifecareDial = viewLifecare.findViewById(R.id.layout_dial)
        lifecareImage = viewLifecare.findViewById(R.id.img_life_banner)
        lifecareTips = viewLifecare.findViewById(R.id.tv_tips)
        val params: RelativeLayout.LayoutParams =
            lifecareImage?.layoutParams as RelativeLayout.LayoutParams
        val tipsParams = lifecareTips?.layoutParams as RelativeLayout.LayoutParams
        val dialParams = lifecareDial?.layoutParams as RelativeLayout.LayoutParams
        //图片左右共留空28dp，按 347x59 的比例缩放
        val pictureWidth: Int = DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 28f)
        val scale: Double = pictureWidth.toDouble() / DensityUtils.dp2px(this, 347f)
        params.width = pictureWidth
        params.height = (DensityUtils.dp2px(this, 59f) * scale).toInt()
        // Tip margins scale too: left 36×0.957≈34 px and bottom 33×0.957≈31 px. The dial's left
        // margin stays 18 px, while its bottom margin becomes 24×0.957≈22 px.
        tipsParams.setMargins(
            (DensityUtils.dp2px(this, 12f) * scale).toInt(),
            0,
            0,
            (DensityUtils.dp2px(this, 11f) * scale).toInt()
        )
        dialParams.setMargins(
            DensityUtils.dp2px(this, 6f),
            0,
            0,
            (DensityUtils.dp2px(this, 8f) * scale).toInt()
        )
        Logger2.info(
            "LifeCareSize",
            "width = " + params.width + " + height = " + params.height
        )
        lifecareDial?.setOnClickListener { v -> dialLifecarePhone(v) }
    }

    private fun dialLifecarePhone(v: View?) {
        // Dials only with a non-empty number; ACTION_DIAL opens the dialer pre-filled and does not
        // place the call itself.
        val phone = lifecareBean?.phoneNo ?: ""
        if (phone.isNotEmpty()) {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:" + lifecareBean?.phoneNo)
            startActivity(intent)
        }
    }


    private fun updateLifecareView(bean: CircleLifecareBean?) {
        // A null bean hides the banner. Otherwise it loads the picture, using an empty URL when
        // none is given, and shows the tips with the phone. The bean is stored for the dial
        // button.
        if (bean == null) {
            viewLifecare.visibility = View.GONE
            return
        }
        viewLifecare.visibility = View.VISIBLE
        GlideUtils.loadImage(
            lifecareImage,
            bean.picUrl ?: ""
        )
        if (lifecareTips != null) {
            lifecareTips!!.text =
                resources.getString(R.string.lifecare_tips) + " " + bean.phoneNo
        }
        lifecareBean = bean
    }


    /**
     * 获取焦点跟软件盘
     */
    private fun focusSearchBar() {
        searchBar.showKeyboard()
    }

    /**
     * 重试搜索请求数据
     */
    private fun retryNetwork(v: View) {
        searchBar.performSearch()
    }

    /**
     * 返回
     */
    private fun onBackClick(v: View?) {
        finish()
    }

    /**
     * tab切换上报
     */
    private fun report(type: String) {
        // Tab switches are reported with sourceId 341, a fixed status of 76 and the tab type as
        // activityInfo.
        ReportManager.getInstance()?.report(
            StatEvent()
                .apply {
                    sourceId = 341
                    if (sourcePage == 76) {
                        this.message = circleBean?.circleName + "_" + circleBean?.circleId
                    }
                    this.activityInfo = type
                    status = 76
                }
        )
    }


    /**
     * 搜索上报
     */
    private fun reportSearch(totalCount: Int) {
        // Search is reported with sourceId 322, the current bar text, the report source page as
        // status and the total count as a string.
        ReportManager.getInstance()?.report(
            StatEvent()
                .apply {
                    sourceId = 322
                    if (sourcePage == 76) {
                        this.message = circleName
                    }
                    this.activityInfo = searchBar.text.toString()
                    this.status = reportSourcePage
                    source = totalCount.toString()
                }
        )
    }

}
