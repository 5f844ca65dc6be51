/*
 * Shows statistics for one circle: two totals, six metric item views that each take a pair of
 * counts, and a line chart of the selected metric. bindViews must run before initData, because
 * initData uses the viewModel and app bar views it sets. initData then starts the first load and
 * attaches a pull-to-refresh header to the app bar. CircleDataViewModel is the only source of
 * state. dataLiveData carries the response that fills the views, and tabLiveData carries an Int
 * status that is passed to the blank page. Tapping a metric moves the selection highlight and
 * redraws the chart from the last stored response.
 */
package unnamed

import androidx.lifecycle.ViewModelProvider

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleDataResponse
import hy.sohu.com.app.circle.view.CircleDataV2Activity
import hy.sohu.com.app.circle.view.widgets.CircleDataItemView
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.bean.CircleData
import hy.sohu.com.ui_lib.widgets.HyCircleDataLineChartV2
import hy.sohu.com.ui_lib.widgets.RefreshBehavior

class CircleDataFragment : BaseFragment2(), View.OnClickListener {

    lateinit var blankPage: HyBlankPage
    lateinit var allMember: TextView
    lateinit var allFeed: TextView
    lateinit var newUser: CircleDataItemView
    lateinit var newVisit: CircleDataItemView
    lateinit var newFeed: CircleDataItemView
    lateinit var newComment: CircleDataItemView
    lateinit var newPost: CircleDataItemView
    lateinit var stayTime: CircleDataItemView
    lateinit var lineChart: HyCircleDataLineChartV2
    lateinit var viewModel: CircleDataViewModel
    /**
     * Tracks the highlighted metric so the next click can clear it. bindViews starts it at
     * newUser.
     */
    private var selectedItem: CircleDataItemView? = null
    var appBarLayout: AppBarLayout? = null
    lateinit var mRefreshHeaderCreator: PullRefreshHeader
    var circleId: String? = ""
    private var circleName: String? = ""
    var appBarHeader: FrameLayout? = null

    /**
     * The reload runs only for a non-empty circleId. The -10 status is posted either way, and the
     * tabLiveData observer hands it to the blank page.
     */
    private val onRetryClick = fun(view: View) {
        if (circleId.isNullOrEmpty().not()) {
            viewModel.loadCircleInfo(circleId!!)
        }
        viewModel.tabLiveData.postValue(-10)
    }

    private fun applyBlankStatus(status: Int) {
        blankPage.setStatus(status)
    }

    /**
     * The refresh header is always ended first, whatever the outcome. Success posts status -3, and
     * failure hands the error to the blank page. A null body then returns early and leaves the old
     * values on screen.
     */
    private fun applyCircleData(response: BaseResponse<CircleDataResponse>) {
        mRefreshHeaderCreator.onRefreshComplete()
        if (response.isSuccessful) {
            viewModel.tabLiveData.postValue(-3)
        } else {
            ResponseHandler.applyErrorToPage(response.responseThrowable, blankPage)
        }
        val data = response.data ?: return
        // A null total is shown as "-".
        allMember.text =
            data.userCount ?: "-"
        allFeed.text = data.feedCount ?: "-"
        newUser.setCounts(data.yesterdayNewUserCount, data.yesterdayMiniAppNewUserCount)
        newVisit.setCounts(data.yesterdayNewVisitCount, data.yesterdayMiniAppNewVisitCount)
        newFeed.setCounts(data.yesterdayNewFeedCount, data.yesterdayMiniAppNewFeedCount)
        newComment.setCounts(data.yesterdayNewCommentCount, data.yesterdayMiniAppNewCommentCount)
        newPost.setCounts(data.yesterdayNewRepostCount, data.yesterdayMiniAppNewRepostCount)
        stayTime.setCounts(data.yesterdayNewPerStayTime, data.yesterdayMiniAppNewPerStayTime)
        // Each load redraws the chart with the new-user series.
        bindChart(data.newUserCount, data.miniAppNewUserCount)

    }

    /**
     * The axis size follows the main series only. For example, 30 points give axisMaximum 30f and
     * 30 labels. A null series falls back to 7, and the size of miniAppData is never used.
     */
    private fun bindChart(data: MutableList<CircleData>?, miniAppData: MutableList<CircleData>?) {
        lineChart.xAxis.axisMaximum = (data?.size ?: 7).toFloat()
        lineChart.xAxis.setLabelCount(data?.size ?: 7)
        lineChart.updateChartData(CircleChartData(data), CircleChartData(miniAppData))
    }

    private fun observeViewModel() {
        // Both observers follow this fragment's lifecycle. LiveData hands a newly active observer
        // its latest value, so a response posted before observeViewModel runs is still applied.
        viewModel.tabLiveData.observe(this) {
            applyBlankStatus(it as Int)
        }
        viewModel.dataLiveData.observe(this) {
            @Suppress("UNCHECKED_CAST")
            applyCircleData(it as BaseResponse<CircleDataResponse>)
        }
    }

    override fun getCircleName(): String {
        // For example, name "A" and id "12" give "A_12". A null part prints as "null" in the
        // template.
        return "${circleName}_$circleId"
    }

    override fun getReportPageEnumId(): Int {
        return 155
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_circle_data
    }

    override fun initData() {
        // Both values come from the fragment arguments under keys defined by CircleDataV2Activity,
        // and either may be null.
        circleId = arguments?.getString(CircleDataV2Activity.circleIdKey)
        circleName = arguments?.getString(CircleDataV2Activity.circleNameKey)
        if (circleId.isNullOrEmpty().not()) {
            viewModel.loadCircleInfo(circleId!!)
        }
        // The cast throws if appBarLayout is null or its parent is not a CoordinatorLayout.
        val layoutParams = appBarLayout?.layoutParams as CoordinatorLayout.LayoutParams
        mRefreshHeaderCreator = PullRefreshHeader()
        mRefreshHeaderCreator.setRootView(appBarHeader)
        // The header starts in the refreshing state to match the load started above;
        // applyCircleData ends it with onRefreshComplete.
        mRefreshHeaderCreator.refreshing = true
        val refreshBehavior = RefreshBehavior(mContext!!)
        refreshBehavior.attachRefreshHeader(mRefreshHeaderCreator)
        layoutParams.behavior = refreshBehavior
        observeViewModel()
    }

    override fun initView() {
    }

    /**
     * Clearing the old highlight before setting the new one keeps exactly one item selected. A
     * click on a view that is not a CircleDataItemView leaves nothing selected.
     */
    override fun onClick(view: View) {
        selectedItem?.isSelected = false
        selectedItem = view as? CircleDataItemView
        selectedItem?.isSelected = true
        // This reads the last response held by the ViewModel. Before any data arrives, it is null
        // and bindChart receives null series.
        val data = (viewModel.dataLiveData.value as BaseResponse<*>?)?.data as CircleDataResponse?
        when (view.id) {
            R.id.yesterday_new_comment_count -> {
                bindChart(data?.newCommentCount, data?.miniAppNewCommentCount)
            }
            R.id.yesterday_new_feed_count -> {
                bindChart(data?.newFeedCount, data?.miniAppNewFeedCount)
            }
            R.id.yesterday_new_per_stay_time -> {
                bindChart(data?.newPerStayTime, data?.miniAppNewPerStayTime)
            }
            R.id.yesterday_new_repost_count -> {
                bindChart(data?.newRepostCount, data?.miniAppNewRepostCount)
            }
            R.id.yesterday_new_user_count -> {
                bindChart(data?.newUserCount, data?.miniAppNewUserCount)
            }
            R.id.yesterday_new_visit_count -> {
                bindChart(data?.newVisitCount, data?.miniAppNewVisitCount)
            }
            else -> {

            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    override fun setListener() {
        // The retry and pull-to-refresh handlers need blankPage and mRefreshHeaderCreator, so they
        // can be attached only after bindViews and initData.
        blankPage.setNetButtonClickListener(onRetryClick)
        mRefreshHeaderCreator.addListener(object : PullRefreshHeader.PullListener {
            override fun onPullProgress(progress: Float) {
            }

            override fun onRefreshStarted() {
                // Unlike initData and the retry handler, this checks only for null, so an empty id
                // is still passed to loadCircleInfo.
                if (circleId != null) {
                    viewModel.loadCircleInfo(circleId!!)
                }
            }

        })

    }

    /**
     * The app bar and its header are looked up on rootView, while the other views are looked up on
     * the given view.
     */
    private fun bindViews(view: View) {
        blankPage = view.findViewById(R.id.blank_page)
        allMember = view.findViewById(R.id.text_all_member_count)
        allFeed = view.findViewById(R.id.text_all_feed_count)
        newUser = view.findViewById(R.id.yesterday_new_user_count)
        newVisit = view.findViewById(R.id.yesterday_new_visit_count)
        newFeed = view.findViewById(R.id.yesterday_new_feed_count)
        newComment = view.findViewById(R.id.yesterday_new_comment_count)
        newPost = view.findViewById(R.id.yesterday_new_repost_count)
        stayTime = view.findViewById(R.id.yesterday_new_per_stay_time)
        appBarLayout = rootView.findViewById(R.id.appbar_layout)
        lineChart = view.findViewById(R.id.line_chart)
        // The initial blank status matches the value the retry handler posts.
        blankPage.setStatus(-10)
        appBarHeader = rootView.findViewById(R.id.appbar_header)
        // The ViewModel is scoped to this fragment, so it survives configuration changes and keeps
        // the last response.
        viewModel = ViewModelProvider(this).get(CircleDataViewModel::class.java)
        // New user is preselected because applyCircleData first draws the new-user series.
        selectedItem = newUser
        newUser.isSelected = true
        newUser.setOnClickListener(this)
        newVisit.setOnClickListener(this)
        newFeed.setOnClickListener(this)
        newComment.setOnClickListener(this)
        newPost.setOnClickListener(this)
        stayTime.setOnClickListener(this)
    }

}
