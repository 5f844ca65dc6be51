/*
 * Runs a search screen for users and circles that, while the search text is empty, shows two
 * recommendation grids, one for users and one for circles. Both are filled from the view model's
 * hotWords data and their exposure is reported. initView must run before setListener, because
 * setListener reads the lateinit viewModel and the recyclers that initView finds. setListener
 * attaches the adapters, observes hotWords and starts the load; each ok result fills the grids,
 * queues items in exposureItems and flushes them through reportExposure. recommendLayout is shared
 * by both sections and by the history list, so each path hides it only when the others do not need
 * it.
 */
package hy.sohu.com.app.search.user_circle.view

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sohu.sohuhy.R

import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.relation.mutual_follow.bean.FollowBean
import hy.sohu.com.app.search.user_circle.bean.SearchRecommendListBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig

import unnamed.BaseListFragment
import unnamed.BaseSearchActivity
import unnamed.CircleSearchViewModel
import unnamed.CollectionUtils2
import unnamed.EmptyActionAdapter
import unnamed.KeyWordDataBinder
import unnamed.Logger2
import unnamed.PagedLoader
import unnamed.PagingState
import hy.sohu.com.report_module.ReportManager
import unnamed.SearchListLoader
import unnamed.SearchResultItemClickListener
import unnamed.StatEvent
import unnamed.StickyHeaderDecoration

/**
 * @description: 用户及圈子搜索页
 */
class UserOrCircleSearchActivity : BaseSearchActivity() {
    /**
     * Assigned in initView; setListener and onResume read it, so calling either first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: CircleSearchViewModel

    /**
     * Views of the user recommendation section; the three fields below are the matching circle
     * section.
     */
    private var recommendContainer: View? = null
    private var recommendTitle: TextView? = null
    private var recommendRecycler: RecyclerView? = null

    private var recommendContainerCircle: View? = null
    private var recommendTitleCircle: TextView? = null
    private var recommendRecyclerCircle: RecyclerView? = null

    /**
     * Outer layout wrapping the recommendation sections, also toggled by showSearchHistory.
     */
    private var recommendLayout: LinearLayout? = null

    @JvmField
    var source: String = ""

    override fun getListUIConfig(): ListUIConfig {
        val listUIConfig = ListUIConfig()
        listUIConfig.refreshEnable = false
        return listUIConfig
    }

    override fun getSupportMold(): Int {
        return SEARCH.or(SUGGESTION)
    }

    /**
     * Marks the history paging as finished with a page size of 4; a null config is ignored through
     * the safe calls.
     */
    override fun applyHistoryConfigParams(config: PagingState?) {
        config?.finished = true
        config?.pageSize = 4
    }

    override fun getAdapterClassName(): String {
        return UserOrCircleSearchAdapter::class.java.name
    }

    /**
     * Inflated with a null parent, so the root's layout_ attributes are not applied until the view
     * is attached elsewhere.
     */
    override fun getEmptyHeaderView(): View {
        return LayoutInflater.from(mContext)
            .inflate(R.layout.layout_emptyview_recommend, null)
    }

    override fun getReportPageEnumId(): Int {
        // "timeline" and "discover" get their own ids; any other source, including the default
        // empty string, falls back to the base value.
        return when (source) {
            "timeline" -> {
                137
            }
            "discover" -> {
                142
            }
            else -> {
                super.getReportPageEnumId()
            }
        }
    }

    companion object {
    }

    /**
     * Both recommendation grids use two columns.
     */
    override fun initView() {
        super.initView()
        val provider = ViewModelProvider(this)
        CircleSearchViewModel()
        viewModel = provider.get(CircleSearchViewModel::class.java)
        recommendContainer = findViewById(R.id.recommend_container)
        recommendLayout = findViewById(R.id.ll_rec_container)
        recommendTitle = findViewById(R.id.tv_recommend)
        recommendRecycler = findViewById(R.id.recommend_recycler_view)
        recommendRecycler?.run {
            layoutManager = GridLayoutManager(mContext, 2)
        }
        recommendContainerCircle = findViewById(R.id.recommend_container_circle)
        recommendTitleCircle = findViewById(R.id.tv_recommend_circle)
        recommendRecyclerCircle = findViewById(R.id.recommend_recycler_view_circle)
        recommendRecyclerCircle?.run {
            layoutManager = GridLayoutManager(mContext, 2)
        }
        searchBar.setHintRes(R.string.timeline_search_person_or_circle)
    }

    /**
     * Created lazily on the first switch to SEARCH; exposureEnabled is true while it is not
     * attached, which keeps it from being added twice.
     */
    var exposureScrollListener: StickyHeaderDecoration? = null
    var exposureEnabled = true
    /**
     * Shows the user section only when the search text is empty and its adapter holds at least one
     * item. Otherwise it hides the section, and also hides the outer layout unless the history
     * container is visible; typing "a" therefore hides it.
     */
    fun refreshUserSection() {
        val tag = searchBar.text.isEmpty()
        val p0 = recommendRecycler?.adapter
        if (!tag || p0 == null || recommendRecycler?.adapter!!.itemCount == 0) {
            recommendContainer?.visibility = View.GONE
            if (rlHistoryContainer.visibility != View.VISIBLE) {
                recommendLayout?.visibility = View.GONE
            }
        } else {
            recommendLayout?.visibility = View.VISIBLE
            recommendContainer?.visibility = View.VISIBLE
        }
    }
    /**
     * Same rule as refreshUserSection, but the circle section needs at least two items, so a
     * single recommended circle keeps it hidden.
     */
    fun refreshCircleSection() {
        val tag = searchBar.text.isEmpty()
        val p0 = recommendRecyclerCircle?.adapter
        if (!tag || p0 == null || recommendRecyclerCircle?.adapter!!.itemCount < 2) {
            recommendContainerCircle?.visibility = View.GONE
            if (rlHistoryContainer.visibility != View.VISIBLE) {
                recommendLayout?.visibility = View.GONE
            }
        } else {
            recommendLayout?.visibility = View.VISIBLE
            recommendContainerCircle?.visibility = View.VISIBLE
        }
    }

    override fun createSearchFragment(): BaseListFragment<*, *> {
        return SearchResultItemClickListener()
    }

    /**
     * Each call builds a new loader with its own fresh MutableLiveData.
     */
    override fun getDataGetBinder(): KeyWordDataBinder<*, *> {
        return SearchListLoader(MutableLiveData<Any>(),this)
    }

    /**
     * The result arrives asynchronously through the hotWords observer registered in setListener.
     */
    fun refreshRecommend() {
        viewModel.loadHotWords()
    }

    /**
     * Queues the current users and circles again and reports them, so each return to this screen
     * counts as a new exposure; nothing is sent while hotWords has no value.
     */
    override fun onResume() {
        super.onResume()
        if (viewModel.hotWords.value != null) {
            val listA = viewModel.hotWords.value?.data?.users
            if (!CollectionUtils2.isEmpty(listA)) {
                viewModel.hotWords.value!!.data.users.let {
                    exposureItems.addAll(it)
                }
            }
            val list = viewModel.hotWords.value?.data?.circles
            if (!CollectionUtils2.isEmpty(list)) {
                viewModel.hotWords.value!!.data.circles.let {
                    exposureItems.addAll(it)
                }
            }
            reportExposure()
        }
    }

    /**
     * Buffer filled by the hotWords observer and onResume and emptied only by reportExposure.
     */
    private val exposureItems = arrayListOf<FollowBean>()
    /**
     * Builds one string per kind from the buffered items and sends each non-empty one, then clears
     * the buffer; an empty buffer sends nothing.
     */
    private fun reportExposure() {
        Logger2.log("bigcat","reportExprosureInfo")
        if (exposureItems.size > 0) {
            Logger2.log("bigcat","reportExprosureInfo: ${exposureItems.size}")
            var circles = ""
            var users = ""
            // An item with a circleId adds "id_desc|||" to circles and one with a userId adds
            // "id_reason|||" to users; an item with both goes into both strings.
            for (item in exposureItems) {
                if (!TextUtils.isEmpty(item.circleId))
                    circles += "${item.circleId}_${item.desc}|||"
                if (!TextUtils.isEmpty(item.userId)) {
                    users += "${item.userId}_${item.reason}|||"
                }
            }
            // dropLast(3) strips the trailing separator: circles c1 with desc "a" and c2 with desc
            // "b" give "c1_a|||c2_b", sent with scene "1", while users use scene "2".
            if (!TextUtils.isEmpty(circles)) {
                ReportManager.getInstance()!!.reportRecExprosureInfo(52,
                    circlesT = circles.dropLast(3), scene = "1")
            }
            if (!TextUtils.isEmpty(users)) {
                ReportManager.getInstance()!!.reportRecExprosureInfo(52,
                    circlesT = users.dropLast(3), scene = "2")
            }
            exposureItems.clear()
        }
    }

    /**
     * Passes action type 0 for SEARCH and 1 for any other mold to the loader and the list adapter,
     * each only if it has the matching type.
     */
    override fun searchMoldChanged(mold: Int) {
        super.searchMoldChanged(mold)
        val actionType = if(mold == SEARCH) 0 else 1
        (searchDataGetter as? PagedLoader<*, *>)?.actionType = actionType
        feedFragment?.mAdapter?.let {
            if(it is EmptyActionAdapter<*, *>) {
                it.actionType = actionType
            }
        }
        when(mold) {
            SEARCH -> {
                if (exposureScrollListener == null) {
                    // The cast expects the adapter to be UserOrCircleSearchAdapter, the class
                    // named by getAdapterClassName, and throws otherwise.
                    exposureScrollListener = StickyHeaderDecoration(feedFragment.mAdapter as UserOrCircleSearchAdapter) { }
                }
                if (exposureEnabled) {
                    feedFragment.listRecycler?.addItemDecoration(exposureScrollListener!!)
                    exposureEnabled = false
                }
            }
            else -> {
                // Re-arms the flag so that the next SEARCH switch adds the decoration again after
                // this removal.
                exposureEnabled = true
                exposureScrollListener?.let {
                    feedFragment.listRecycler?.removeItemDecoration(it)
                }
            }
        }
    }

    override fun setListener() {
        super.setListener()

        // Both adapters are created here and captured by the observer and the click listeners
        // below.
        val userAdapter = SearchRecommendListAdapter(this)
        recommendRecycler?.adapter = userAdapter
        val circleAdapter = SearchHotListAdapter(this)
        recommendRecyclerCircle?.adapter = circleAdapter
        viewModel.hotWords.observe(this) {
            // Only non-null ok responses are used; an empty user or circle list leaves that
            // section's previous adapter data and visibility unchanged.
            if (it != null && it.isStatusOk()) {
                if (!CollectionUtils2.isEmpty(it.data.users)) {
                    recommendTitle?.text = it.data.title
                    userAdapter.setData(it.data.users)
                    it.data.users.let { list ->
                        exposureItems.addAll(list)
                    }
                    refreshUserSection()
                }
                if (!CollectionUtils2.isEmpty(it.data.circles)) {
                    recommendTitleCircle?.text = it.data.circleTitle
                    circleAdapter.setData(it.data.circles)

                    it.data.circles.let { list ->
                        exposureItems.addAll(list)
                    }
                    refreshCircleSection()
                }
                reportExposure()
            }
        }

        // The load starts only after the observer is registered.
        refreshRecommend()

        //点击非历史搜索标签区域隐藏iv_close
        val hideCloseListener = View.OnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_UP && searchBar.text.isEmpty()) {
                searchBar.hideClearIcon()
            }
            false
        }
        recommendRecycler?.setOnTouchListener(hideCloseListener)
        recommendRecyclerCircle?.setOnTouchListener(hideCloseListener)

        // Reads the tapped user from the adapter data by position, reports a click event with the
        // user id and reason, then opens that user's profile.
        class UserRowClickListener(private val adapter: SearchRecommendListAdapter, private val activity: UserOrCircleSearchActivity) : SearchRecommendListAdapter.OnRecommendItemClickListener(){
            override fun onItemClick(i: Int) {
                val item = adapter.getDatas()[i] as FollowBean
                val statEvent = StatEvent().apply {
                    sourceId = 289
                    tags = arrayOf(item.userId)
                    activityInfo = item.reason
                    level = 45
                    status = 10
                }
                ReportManager.getInstance()?.report(statEvent)
                ActivityModel.toProfileActivity(activity.mContext, 10, item.userId, item.userName, item.avatar, 12, "")
            }
        }
        // Reads the tapped circle by position, reports its name, id and desc, then opens the
        // circle page with this screen's report page id.
        class CircleRowClickListener(private val adapter: SearchHotListAdapter, private val activity: UserOrCircleSearchActivity) : SearchHotListAdapter.OnHotItemClickListener() {
            override fun onItemClick(i: Int) {
                val item = adapter.getDatas()[i] as FollowBean
                val statEvent = StatEvent().apply {
                    sourceId = 296
                    message = "${item.circleName}_${item.circleId}"
                    activityInfo = item.desc
                    level = 46
                    status = 10
                }
                ReportManager.getInstance()?.report(statEvent)
                ActivityModel.toCircleTogetherActivity(activity.mContext, item.circleId, activity.reportPageEnumId, "", 0)
            }
        }
        userAdapter.setClickListener(UserRowClickListener(userAdapter, this))
        circleAdapter.setClickListener(CircleRowClickListener(circleAdapter, this))

        // Cancel closes the whole activity.
        searchBar.setOnCancelClickListener(this::onCloseClicked)
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    /**
     * Shows the outer layout when there is history and the search text is empty; otherwise it
     * hides it only while the user section is not visible.
     */
    override fun showSearchHistory(it: List<String>?) {
        super.showSearchHistory(it)
        if (it != null && it.isNotEmpty() && searchBar.text.isEmpty()) {
            recommendLayout?.visibility = View.VISIBLE
        } else {
            if (recommendContainer?.visibility != View.VISIBLE) {
                recommendLayout?.visibility = View.GONE
            }
        }
    }
}
