/*
 * Shows one circle's courses as a horizontal strip of categories above a paged course list.
 * newInstance packs the circle, group and category arguments, and onCreate reads them back and
 * selects the first category. initView binds the adapters, and initData gets the activity-scoped
 * view model and starts the first load. loadCourses sends circleId, categoryId and the score
 * cursor, and onCoursesResponse replaces or appends items and then stores the next cursor.
 * Selecting a category, retrying or refreshing resets score to 0.0 before reloading, and an RxBus
 * subscription removes courses whose feed was deleted elsewhere.
 */
package hy.sohu.com.app.circle.view

import unnamed.ExposureItem

import androidx.lifecycle.ViewModelProviders

import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.circle.bean.CircleCourseListBean
import hy.sohu.com.app.circle.bean.CircleManageSummaryBean
import hy.sohu.com.app.circle.bean.CourseCategory
import hy.sohu.com.app.circle.bean.CourseItem
import hy.sohu.com.app.circle.view.utils.CenterScrollLinearLayoutManager
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import unnamed.BaseFragment2
import unnamed.BitFlags
import unnamed.AnalyticsEvent
import unnamed.CircleJoinedViewModel
import unnamed.CourseCategoryAdapter
import unnamed.CourseItemAdapter
import unnamed.CourseState
import unnamed.FeedActionState
import unnamed.FeedBeanUtils
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import unnamed.StatEvent
import hy.sohu.com.report_module.ReportManager
import unnamed.RxBus

/**
 * 圈子课程分区页，按分类展示课程列表。
 */
class CircleCourseSectionFragment : BaseFragment2() {
    /**
     * Taken from the activity's ViewModelProvider in initData, so it is shared with the hosting
     * activity; loadCourses and getCircleName2 must not run before initData.
     */
    private lateinit var viewModel: CircleJoinedViewModel
    private lateinit var blankPage: HyBlankPage

    private var circleId: String = ""
    private var groupType: Int = 0
    private var groupName: String = ""
    private var categories: List<CourseCategory> = emptyList()
    /**
     * Starts as the first category's id, or null when there are no categories, in which case
     * loadCourses returns without a request.
     */
    private var categoryId: String? = null
    // 分页游标，0.0 表示从第一页开始
    private var score: Double = 0.0

    private lateinit var rvCategories: RecyclerView
    private lateinit var nsvCategories: NestedScrollView
    private lateinit var categoryLayoutManager: CenterScrollLinearLayoutManager
    private lateinit var hyRecyclerView: HyRecyclerView ;
    /**
     * Both adapters are created on first access with requireActivity(), so they must not be
     * touched before the fragment is attached.
     */
    private val categoryAdapter by lazy { newCategoryAdapter() }

    private val itemAdapter by lazy { newItemAdapter() }

    override fun getRootViewResource(): Int = R.layout.fragment_circle_course_section

    override fun initView() {
        rvCategories = rootView.findViewById(R.id.rv_course_categories)
        nsvCategories = rootView.findViewById(R.id.nsv_course_categories)
        hyRecyclerView = rootView.findViewById(R.id.hy_recyclerview_course)
        blankPage = HyBlankPage(mContext)
        // Starts in the same status that onCoursesResponse sets after a successful response.
        blankPage.setStatus(-3)
        hyRecyclerView.setPlaceHolderView(blankPage)

        categoryLayoutManager = CenterScrollLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        rvCategories.layoutManager = categoryLayoutManager
        // The selection is set before setData so the first bind already highlights the initial
        // category.
        categoryAdapter.selectedCategoryId = categoryId
        categoryAdapter.setData(categories.toMutableList())
        rvCategories.adapter = categoryAdapter

        hyRecyclerView.layoutManager = LinearLayoutManager(mContext)
        hyRecyclerView.setLoadEnable(true)
        hyRecyclerView.setRefreshEnable(false)
        hyRecyclerView.setAdapter(itemAdapter)
        
        // With no categories, the strip is hidden and the empty prompt stays, because loadCourses
        // returns early for a null categoryId.
        if (categories.isEmpty()) {
            nsvCategories.visibility = View.GONE
            blankPage.setEmptyImage(R.drawable.icon_shalou)
            blankPage.setEmptyTitleText(getString(R.string.circle_home_course_empty))
            blankPage.setEmptyContainerMarginTop(60)
            blankPage.setStatus(-2)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        circleId = arguments?.getString(KEY_CIRCLE_ID).orEmpty()
        groupType = arguments?.getInt(KEY_GROUP_TYPE) ?: 0
        groupName = arguments?.getString(KEY_GROUP_NAME).orEmpty()
        @Suppress("UNCHECKED_CAST")
        categories = arguments?.getSerializable(KEY_CATEGORIES) as? ArrayList<CourseCategory> ?: emptyList()
        categoryId = categories.firstOrNull()?.categoryId
        // The guard prevents a second registration, and onDestroy unregisters with the same check.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
    }

    override fun onDestroy() {
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
        super.onDestroy()
    }

    override fun initData() {
        viewModel = ViewModelProviders.of(requireActivity()).get(CircleJoinedViewModel::class.java)
        itemAdapter.setRecyclerView(hyRecyclerView)
        itemAdapter.setFragment(this)
        // The second lambda tags each exposed item with flag 1 when it holds a feed id, and the
        // first reports only lists whose type carries that flag.
        itemAdapter.setTypeExposureFunc({ type, list -> onExposureEvent(type, list) }, { buildExposureList(it) })
        loadCourses(isRefresh = true)
    }

    override fun setListener() {
        blankPage.setNetButtonClickListener { onNetRetry(it) }
        hyRecyclerView.setOnItemClickListener { view, position -> onItemClick(view, position) }
        categoryAdapter.setItemClickListener {
            selectCategory(it as CourseCategory)
        }
        hyRecyclerView.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {
                score = 0.0
                loadCourses(true)
            }

            override fun onLoadMore(skipCount: Int) {
                // Sends the score stored from the previous response, so each page continues where
                // the last one ended.
                loadCourses(false)
            }
        })
    }

    /**
     * Always scrolls the strip to the tapped category, but returns before reloading if it is
     * already selected. For example, tapping a new second category scrolls to index 1, resets
     * score to 0.0, reloads and logs a page view named groupName_categoryName.
     */
    private fun selectCategory(category: CourseCategory) {
        val index = categories.indexOfFirst { it.categoryId == category.categoryId }
        if (index >= 0) {
            categoryLayoutManager.smoothScrollToPosition(rvCategories, RecyclerView.State(), index)
        }
        if (category.categoryId == categoryId) return
        categoryId = category.categoryId
        categoryAdapter.selectedCategoryId = categoryId
        categoryAdapter.notifyDataSetChanged()
        score = 0.0
        loadCourses(isRefresh = true)
        trackPageView(groupName + "_" + category.categoryName)
    }

    private fun newCategoryAdapter(): CourseCategoryAdapter {
        return CourseCategoryAdapter(requireActivity())
    }

    private fun newItemAdapter(): CourseItemAdapter {
        return CourseItemAdapter(requireActivity())
    }

    private fun loadCourses(isRefresh: Boolean) {
        // Copied to a local so the id that is checked is the same id that is sent.
        val currentCategoryId = categoryId
        if (circleId.isEmpty() || currentCategoryId.isNullOrEmpty()) {
            // Even without a request, the running refresh or load-more state is ended so the
            // indicator does not stay on.
            if (isRefresh) {
                hyRecyclerView.refreshComplete()
            } else {
                hyRecyclerView.resetState()
            }
            return
        }
        // The loading status appears only when nothing is shown, so refreshing a filled list keeps
        // its items visible.
        if (isRefresh && itemAdapter.itemCount == 0) {
            blankPage.setStatus(11)
        }
        viewModel.getCourseList(
            circleId,
            currentCategoryId,
            score
        ) {
            onCoursesResponse(isRefresh, it)
        }
    }

    private fun onCoursesResponse(isRefresh: Boolean, response: BaseResponse<CircleCourseListBean?>) {
        if (isRefresh) {
            hyRecyclerView.refreshComplete()
        } else {
            hyRecyclerView.resetState()
        }

        // On failure the error status appears only when the list is empty; otherwise the current
        // items are kept.
        if (response.data == null || !response.isStatusOk()) {
            if (isRefresh && itemAdapter.itemCount == 0) {
                blankPage.setStatus(-1)
            }
            return
        }

        blankPage.setStatus(-3)
        val list = response.data?.courseList ?: emptyList()
        // The Empty placeholder is added only when the request was for the first page (score is
        // still 0.0) and returned nothing. For example, a first page of [] shows [Empty], while an
        // empty later page sent with score 12.5 appends nothing.
        val uiList = if (list.isEmpty() && score == 0.0) {
            listOf<CourseState>(CourseState.Empty.INSTANCE)
        } else {
            list.map { CourseState.Course(it) }
        }
        // A refresh replaces the list and a load-more appends to it.
        if (isRefresh) {
            itemAdapter.clearData()
            itemAdapter.addData(uiList.toMutableList())
        } else {
            itemAdapter.addData(uiList.toMutableList())
        }
        val pageInfo = response.data?.pageInfo
        // Paging stops when pageInfo is missing or reports hasMore false. A missing pageInfo
        // leaves no cursor to continue from.
        hyRecyclerView.setNoMore(pageInfo == null || !pageInfo.hasMore)
        // The cursor is stored last so the first-page check above sees the value that was sent. A
        // response without pageInfo resets it to 0.0, and load-more is then disabled above.
        score = pageInfo?.score ?: 0.0
    }

    /**
     * A retry always restarts from the first page of the current category.
     */
    private fun onNetRetry(view: View?) {
        blankPage.setStatus(11)
        score = 0.0
        loadCourses(true)
    }

    private fun onItemClick(view: View, position: Int) {
        val item = itemAdapter.getItem(position)
        // Taps on the Empty placeholder are ignored.
        if (item is CourseState.Course) {
            toFeedDetailActivity(mContext, feedId = item.course.feedId)
            trackFeedClick(item.course)
        }
    }

    private fun onExposureEvent(type: Int, list: List<ExposureItem<Any?>>) {
        // Reports only when bit 1 of type is set, which matches the flag that buildExposureList
        // assigns.
        if (BitFlags.hasFlag(type, 1)) {
            reportExposure(list)
        }
    }

    /**
     * Returns [1] for a course with a non-empty feedId, and [] for the Empty placeholder or a
     * course without an id.
     */
    private fun buildExposureList(feedItem: ExposureItem<Any?>): MutableList<Int> =
        mutableListOf<Int>().apply {
            val data = feedItem.data as? CourseState.Course
            if (!data?.course?.feedId.isNullOrEmpty()) {
                add(1)
            }
        }

    private fun reportExposure(list: List<ExposureItem<Any?>>) {
        // Skips non-course items and blank ids. For example, ids a and b give "a|||b", and no
        // upload happens if none remain.
        val feedIds = list.mapNotNull {
            ((it.data as? CourseState.Course)?.course?.feedId).takeIf { id -> !id.isNullOrEmpty() }
        }
        val feedIdStr = feedIds.joinToString("|||")
        if (feedIdStr.isEmpty()) return
        val reportEvent = StatEvent().apply {
            this.type  = 32
            this.module  ="FEED"
            // Uses circleName_circleId as the label; before the summary loads, the name is empty
            // and the label becomes "_" + circleId.
            this.page = getCircleName2() + "_" + circleId
            this.id = feedIdStr
        }
        ReportManager.getInstance()?.uploadExposure(reportEvent)
    }

    private fun trackFeedClick(course: CourseItem) {
        // Looks up the name of the currently selected category, or uses an empty string when none
        // matches.
        val categoryName = categories.firstOrNull { it.categoryId == categoryId }?.categoryName.orEmpty()
        val event = AnalyticsEvent().apply {
            sourceId  =308
            status = 109
            pageUrl    = course.feedId
            message = getCircleName2() + "_" + circleId
            name    = groupName+"_"+categoryName
        }
        ReportManager.getInstance()?.uploadEvent(event)
    }

    private fun trackPageView(dynamicPage: String) {
        val event = AnalyticsEvent().apply {
            sourceId   =449
            message = getCircleName2() + "_" + circleId
            name  = dynamicPage
        }
        ReportManager.getInstance()?.uploadEvent(event)
    }

    private fun getCircleName2(): String {
        // Gives an empty name while the shared summary LiveData has no value or no circle info.
        return (viewModel.summaryLiveData.value?.data as CircleManageSummaryBean?)?.circleInfo?.circleName ?: ""
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteEvent(event: FeedActionState) {
        // Acts only on events whose type is -9 and whose response succeeded.
        if (event.type == -9 && event.isCurrentResponseSuccessful()) {
            val feedId = FeedBeanUtils.getFeedId(event.feed)
            if (feedId.isNullOrEmpty()) return
            // Removes every course whose feedId equals the deleted one; the Empty placeholder
            // never matches.
            val removed = itemAdapter.removeDataByFilter { state ->
                (state as CourseState).isFeedMatch(feedId)
            }
            if (removed) {
                val hasCourse = itemAdapter.datas.any { it is CourseState.Course }
                // When the last course is gone, the list is reset to a single Empty placeholder so
                // the empty state shows instead of a blank list.
                if (!hasCourse) {
                    itemAdapter.clearData()
                    itemAdapter.addData(mutableListOf<CourseState>(CourseState.Empty.INSTANCE))
                }
            }
        }
    }

    companion object {
        private const val KEY_CIRCLE_ID = "circle_id"
        private const val KEY_GROUP_TYPE = "group_type"
        private const val KEY_GROUP_NAME = "group_name"
        private const val KEY_CATEGORIES = "categories"

        fun newInstance(
            circleId: String,
            groupType: Int,
            groupName: String,
            categories: List<CourseCategory>,
        ): CircleCourseSectionFragment {
            // The categories are wrapped in an ArrayList because onCreate reads them back with
            // getSerializable and casts to ArrayList.
            return CircleCourseSectionFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_CIRCLE_ID, circleId)
                    putInt(KEY_GROUP_TYPE, groupType)
                    putString(KEY_GROUP_NAME, groupName)
                    putSerializable(KEY_CATEGORIES, ArrayList(categories))
                }
            }
        }

        private fun CourseState.isFeedMatch(feedId: String): Boolean {
            // Only Course states can match, by exact feedId equality.
            return this is CourseState.Course && course.feedId == feedId
        }
    }
}
