/*
 * Shows visitor statistics for one circle: two total counts, a refresh note and a line chart with
 * two series, switchable between accumulated and per-hour data by two tab views. initData reads
 * the ids from the arguments, starts the first load through CircleDataViewModel and installs a
 * pull-to-refresh behavior on the app bar; each pull reloads the same id. Every response arrives
 * through the LiveData observer set in setListener, which stops the refresh header and redraws.
 * Tab taps redraw from the last cached LiveData value without loading again.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleVistorResp
import hy.sohu.com.app.circle.view.CircleDataV2Activity
import hy.sohu.com.app.circle.view.widgets.CircleDataLabelView
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.ui_lib.widgets.HyCircleDataLineChartV2
import hy.sohu.com.ui_lib.widgets.RefreshBehavior

/**
 *  访客数Fragment
 */
class VisitorFragment : BaseFragment2() , View.OnClickListener {
    private var ivVisitor: ImageView? = null
    private var tvVisitorHint: TextView? = null
    private var tvAppCount: TextView? = null
    private var verticalLine: View? = null
    private var tvMiniCount: TextView? = null
    private var tvVisitorBottomHint: TextView? = null
    private var tvVisitorCount: TextView? = null
    private var tvVisitorPerHour: TextView? = null
    private var visitorLineChart: HyCircleDataLineChartV2? = null
    private var miniLabel: CircleDataLabelView? = null
    private var viewModel: CircleDataViewModel? = null
    private var tvRefreshTime: TextView? = null
    /**
     * Circle id read from the circleIdKey argument; it is empty when missing and is sent as-is to
     * loadVisitor.
     */
    private var visitorId = ""
    /**
     * Read from the circleNameKey argument; empty when missing.
     */
    private var secondaryId = ""

    /**
     * Tab whose series the chart shows; handleVisitorResponse and onClick both branch on it.
     */
    private var selectedTab: TextView? = null
    private var appBarLayout : AppBarLayout? = null
    /**
     * Created in initData and used by onPause, setListener and handleVisitorResponse, so it must
     * exist before any of them runs.
     */
    lateinit var mRefreshHeaderCreator: PullRefreshHeader
    private var appbarHeader: FrameLayout? = null


    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        ivVisitor = rootView.findViewById<View>(R.id.iv_vistor) as ImageView?
        tvVisitorHint = rootView.findViewById<View>(R.id.tv_vistor_hint) as TextView?
        tvAppCount = rootView.findViewById<View>(R.id.tv_app_count) as TextView?
        verticalLine = rootView.findViewById<View>(R.id.vertical_line)
        tvMiniCount = rootView.findViewById<View>(R.id.tv_mini_count) as TextView?
        tvVisitorBottomHint = rootView.findViewById<View>(R.id.tv_vistor_bottom_hint) as TextView?
        tvVisitorCount = rootView.findViewById<View>(R.id.tv_vistor_count) as TextView?
        tvVisitorPerHour = rootView.findViewById<View>(R.id.tv_vistor_per_hour) as TextView?
        visitorLineChart = rootView.findViewById<View>(R.id.visitor_line_chart) as HyCircleDataLineChartV2?
        miniLabel = rootView.findViewById<View>(R.id.mini_label) as CircleDataLabelView?
        tvRefreshTime = rootView.findViewById<View>(R.id.tv_refresh_time) as TextView?
        appBarLayout = rootView.findViewById<View>(R.id.appbar_layout) as AppBarLayout?
        appbarHeader = rootView.findViewById<View>(R.id.appbar_header) as FrameLayout?

        selectedTab = tvVisitorCount
        // The accumulated-count tab starts selected, matching the branch handleVisitorResponse
        // takes whenever the per-hour tab is not selected.
        tvVisitorCount?.isSelected = true
        selectedTab?.setTextColor(resources.getColor(R.color.Ylw_2))
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_visitor
    }

    override fun initData() {
        visitorId = arguments?.getString(CircleDataV2Activity.circleIdKey)?:""
        secondaryId = arguments?.getString(CircleDataV2Activity.circleNameKey)?:""
        viewModel = ViewModelProvider(this).get(CircleDataViewModel::class.java)
        viewModel?.loadVisitor(visitorId)

        // Needs appBarLayout from findViewsGenerateByTool and a non-null context; if either is
        // missing, this throws.
        var param: CoordinatorLayout.LayoutParams = appBarLayout!!.layoutParams as CoordinatorLayout.LayoutParams
        mRefreshHeaderCreator = PullRefreshHeader().apply {
            setRootView(appbarHeader)
            // The header starts in its refreshing state because the first load was started just
            // above.
            refreshing = true
        }
        // The behavior goes onto the app bar's CoordinatorLayout params, which is how the pull
        // gesture reaches the header.
        val behavior =  RefreshBehavior(mContext!!)
        behavior.attachRefreshHeader(mRefreshHeaderCreator)
        param.behavior = behavior
    }

    override fun initView() {
        // The right axis is forced to exactly 6 labels with no extra space above or below, the x
        // axis gets 24 labels up to a maximum of 23, and both y axes start at 0.
        visitorLineChart?.axisRight?.isEnabled = true
        visitorLineChart?.axisRight?.setLabelCount(6, true)
        visitorLineChart?.axisRight?.spaceBottom = 0f
        visitorLineChart?.axisRight?.spaceTop = 0f
        visitorLineChart?.xAxis?.axisMaximum = 23f
        visitorLineChart?.xAxis?.setLabelCount(24)
        visitorLineChart?.xAxis?.setDrawAxisLine(false)
        visitorLineChart?.axisLeft?.axisMinimum = 0f
        visitorLineChart?.axisRight?.axisMinimum = 0f
    }

    /**
     * Casts v to TextView, which holds because only the two tab views register this listener; the
     * previous tab loses its highlight and the tapped one gains it.
     */
    override fun onClick(v: View) {
        selectedTab?.isSelected = false
        selectedTab?.setTextColor(resources.getColor(R.color.Blk_4))
        selectedTab = v as TextView
        selectedTab?.isSelected = true
        selectedTab?.setTextColor(resources.getColor(R.color.color_FCAF00))
        // Redraws from the last value held in the LiveData; before any response arrives that value
        // is null, and the chart receives null series.
        val resp = viewModel?.getVisitorLiveData()?.value as BaseResponse<*>?
        val data = resp?.data as CircleVistorResp?
        when(v.id) {
            R.id.tv_vistor_count -> {
                refreshChart(data?.appAccumulatedVisitCount,data?.miniAccumulatedVisitCount)
            }
            R.id.tv_vistor_per_hour -> {
                refreshChart(data?.appVisitCount, data?.miniVisitCount)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Ends the header's refreshing state whenever the fragment pauses.
        mRefreshHeaderCreator.onRefreshComplete()
    }

    override fun setListener() {
        tvVisitorCount?.setOnClickListener(this)
        tvVisitorPerHour?.setOnClickListener(this)
        mRefreshHeaderCreator.addListener(object : PullRefreshHeader.PullListener {
            override fun onPullProgress(fraction: Float) {

            }

            // A pull reloads the same circle, and the result comes back through the observer
            // below.
            override fun onRefreshStarted() {
                viewModel?.loadVisitor(visitorId)
            }

        })
        viewModel?.getVisitorLiveData()?.observe(this, Observer<Any?> {
            handleVisitorResponse(it as BaseResponse<*>)
        })
    }

    private fun handleVisitorResponse(response: BaseResponse<*>) {
        // Runs before the status check, so failed or empty responses also end the refresh; the
        // texts and chart then keep their previous content.
        mRefreshHeaderCreator.onRefreshComplete()
        response.run {
            if(this.isStatusOk() && this.data != null){
                tvAppCount?.text = (this.data as CircleVistorResp).appVisitTotalCount
                tvMiniCount?.text = (this.data as CircleVistorResp).miniVisitTotalCount
                tvRefreshTime?.text = (this.data as CircleVistorResp).informMsg
                // Every successful response draws the series of the currently highlighted tab.
                if (selectedTab?.id == R.id.tv_vistor_per_hour) {
                    refreshChart((this.data as CircleVistorResp).appVisitCount, (this.data as CircleVistorResp).miniVisitCount)
                } else {
                    refreshChart((this.data as CircleVistorResp).appAccumulatedVisitCount, (this.data as CircleVistorResp).miniAccumulatedVisitCount)
                }
            }
        }
    }

    private fun refreshChart(data: List<CircleVistorResp.VisitorBean>?, miniAppData: List<CircleVistorResp.VisitorBean>?) {
        // Each list is wrapped in its own ChartDataSet, with the app series first and the mini
        // series second.
        visitorLineChart?.updateChartData(ChartDataSet(data), ChartDataSet(miniAppData))
    }

}
