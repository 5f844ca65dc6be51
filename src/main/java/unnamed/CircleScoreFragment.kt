/*
 * Shows a circle's performance score screen: the total score in a circular progress view, four
 * sub-scores as text, and a trend line chart with a legend. Views are bound first, then initData
 * takes the activity-scoped CircleDataViewModel and requests type 4 data, setListener subscribes
 * to that type's LiveData, and handleScoreResponse fills every view from each delivered response.
 * The blank page covers the content until a successful response and shows errors, and its network
 * button repeats the same request.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.view.HintDialog
import hy.sohu.com.app.circle.bean.CircleDataV3Resp
import hy.sohu.com.app.circle.bean.MarkerViewBean
import hy.sohu.com.app.circle.view.widgets.DataTypeHintView
import hy.sohu.com.app.circle.view.widgets.HyCircleDataLineChartV3
import hy.sohu.com.app.circle.view.widgets.LegendItemLayout
import hy.sohu.com.app.circle.view.widgets.TimeChooseTab
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.CircleProgress
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout

/**
 * 圈子表现分页面
 */
class CircleScoreFragment : BaseFragment2() {
    private val logTag = "CircleScore_jdoe"
    private var viewModel: CircleDataViewModel? = null//数据viewModel
    private var hintViewScore: DataTypeHintView? = null//圈子表现分提示图标
    private var updateTimeText: TextView? = null//更新时间
    private var circleProgress: CircleProgress? = null//圈子表现分分数

    private var chartContainer: HyRoundConorLayout? = null//表格容器
    private var qualityText: TextView? = null//流量质量分数
    private var visitorQualityText: TextView? = null//访客质量分数
    private var behaviorText: TextView? = null//内容行为分
    private var hotText: TextView? = null//圈子热度

    private var trendHintView: DataTypeHintView? = null//数据趋势标题
    private var timeTab: TimeChooseTab? = null
    private var trendLine: View? = null
    private var chartScoreName: TextView? = null//图表分数名称
    private var lineChart: HyCircleDataLineChartV3? = null//圈子分数图表
    private var legendLayout: LegendItemLayout? = null//图例布局
    private var blankPage: HyBlankPage?=null

    /**
     * Every field here is nullable and later used only through safe calls, so an id missing from
     * the layout leaves that part of the page empty instead of failing.
     */
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        hintViewScore = rootView.findViewById(R.id.hint_view_score)
        updateTimeText = rootView.findViewById(R.id.tv_update_time)
        circleProgress = rootView.findViewById(R.id.circle_progress)
        chartContainer = rootView.findViewById(R.id.rl_chart_container)
        qualityText = rootView.findViewById(R.id.tv_quality)
        visitorQualityText = rootView.findViewById(R.id.tv_visitor_quality)
        behaviorText = rootView.findViewById(R.id.tv_behavior)
        hotText = rootView.findViewById(R.id.tv_hot)
        trendHintView = rootView.findViewById(R.id.hint_view_trend)
        timeTab = rootView.findViewById(R.id.time_tab)
        trendLine = rootView.findViewById(R.id.line_trend)
        chartScoreName = rootView.findViewById(R.id.tv_chart_score_name)
        lineChart = rootView.findViewById(R.id.line_chart)
        legendLayout = rootView.findViewById(R.id.legend_layout_score)
        blankPage = rootView.findViewById(R.id.blank_page)
    }

    override fun getReportContent(): String = StringUtil2.getStringRes(R.string.circle_quality_score)

    override fun getReportPageEnumId(): Int = 323

    override fun getRootViewResource() = R.layout.fragment_circle_score
    override fun initData() {
        // The blank page is given this status before the request starts, and handleScoreResponse
        // switches it to -3 only for a successful response that carries data.
        blankPage?.setStatus(-10)
        // Scoped to the activity, so this fragment gets the same CircleDataViewModel instance as
        // anything else in that activity that asks for it.
        viewModel = ViewModelProvider(requireActivity()).get(CircleDataViewModel::class.java)
        // Requests the range from seven days ago to yesterday; the result arrives through the
        // observer registered in setListener.
        viewModel?.loadCircleData(4, 0, TimeUtils.getDateDaysAgo(7), TimeUtils.getDateDaysAgo(1))
    }

    override fun initView() {
        timeTab?.setType(4)
        hintViewScore?.setImageView(R.drawable.ic_circleinterrogationmark_normal)
        hintViewScore?.setHintName(StringUtil2.getStringRes(R.string.circle_performance_quality_score))
        trendHintView?.setHintName(StringUtil2.getStringRes(R.string.quality_score_data_trend))
    }

    override fun setListener() {
        blankPage?.setNetButtonClickListener {
            retryLoad(it)
        }
        // The safe calls skip registration when viewModel is still null or the map has no LiveData
        // for key 4, so this needs initData to have run first; the observation follows this
        // fragment's lifecycle.
        viewModel?.typeLiveDataMap?.get(4)?.observe(this, Observer {
            it as BaseResponse<CircleDataV3Resp>
            handleScoreResponse(it)
        })
        hintViewScore?.setImageClickListener(ClickListenerWrapper{
            openScoreInfo(it)
        })
    }

    private fun openScoreInfo(view: View) {
        HintDialog().showScoreHints(requireActivity())
    }

    /**
     * Sends exactly the request made in initData, so a retry asks for the same seven-days-ago to
     * yesterday window.
     */
    private fun retryLoad(view: View) {
        viewModel?.loadCircleData(4, 0, TimeUtils.getDateDaysAgo(7), TimeUtils.getDateDaysAgo(1))
    }

    private fun handleScoreResponse(response: BaseResponse<CircleDataV3Resp>) {
        // A success status with null data also goes to the error branch.
        if (response.isStatusOk && response.data != null) {
            blankPage?.setStatus(-3)
            timeTab?.updateTabSelection(response.data!!.timeTabSelect)
            //更新score
            response.data?.current?.circleScore?.apply {
                //更新时间
                updateTimeText?.text = TimeUtils.formatDotDate(updateTime) + "更新"
                qualityText?.text = NumberFormats.formatDoubleTrimmed(flowScore)
                visitorQualityText?.text = NumberFormats.formatDoubleTrimmed(accessScore)
                behaviorText?.text = NumberFormats.formatDoubleTrimmed(actionScore)
                hotText?.text = NumberFormats.formatDoubleTrimmed(hotScore)

                // The maximum is set before the progress. The total goes through the same
                // formatting as the sub-score labels and is parsed back with toFloat, so the
                // formatter's output must stay parseable as a number.
                circleProgress?.setProgressMaxValue(maxTotalScore.toFloat())
                circleProgress?.progress = NumberFormats.formatDoubleTrimmed(totalScore).toFloat()
            }
            //更新趋势和图表
            response.data?.trend?.charts?.forEach { chart ->
                if (chart.bizType == 8L) {
                    // Only charts with bizType 8 are drawn. If several match, each one overwrites
                    // the name, chart data and legend, so the last matching chart stays on screen;
                    // a null or empty name falls back to "分数".
                    chartScoreName?.text = if (chart.name.isNullOrEmpty()) "分数" else chart.name
                    val lineDataSetList = ArrayList<BaseChartAdapter>()
                    // Markers for all datasets are collected before any adapter is built because
                    // every adapter gets the full marker list; for example, three datasets give
                    // three markers and three adapters, each handed all three datasets and all
                    // three markers.
                    val markerDataList: MutableList<MarkerViewBean> = ArrayList()
                    chart.datasets?.forEach { dataSet ->
                        val markerViewBean = MarkerViewBean()
                        markerViewBean.color = dataSet.color ?: ""
                        markerViewBean.name = dataSet.name ?: ""
                        markerViewBean.unit = chart.unit ?: ""
                        markerDataList.add(markerViewBean)
                    }
                    chart.datasets?.forEach { dataSet ->
                        val lineDataSet = DauChartAdapter(requireContext(), dataSet, chart.bizType)
                        lineDataSet.setData(chart.datasets, markerDataList)
                        lineDataSetList.add(lineDataSet)
                    }
                    lineChart?.setDataPro(lineDataSetList)
                    chart.datasets?.let {
                        if (it.size > 0) it else null
                    }?.let {
                        // Skipped when datasets is null or empty; otherwise highlights the x
                        // position equal to the first dataset's value count in dataset 0, so seven
                        // values give x = 7.
                        lineChart?.highlightValue(it[0].values.size.toFloat(), 0)
                    }
                    //更新图例
                    chart.datasets?.let { legendLayout?.populate(it) }
                }
            }
        } else {
            // The error is applied only when both the blank page and a throwable exist; otherwise
            // the page keeps its current status, which may still be the -10 set in initData.
            blankPage?.let { response.responseThrowable?.let { it1 -> ResponseHandler.applyErrorToPage(it1, it) } }
        }
    }

}
