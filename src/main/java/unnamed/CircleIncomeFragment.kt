/*
 * Shows a circle's income page: a monthly summary, an income trend chart and an income source
 * chart with a legend. initData puts the blank page into its loading status and asks the
 * activity-scoped CircleDataViewModel for type 3 data. setListener observes the LiveData stored
 * under key 3 and routes each response to handleIncomeResponse, which fills the views or shows the
 * error. The net button on the blank page repeats the same request. Views are looked up once in
 * findViewsGenerateByTool, and every later use is null-safe.
 */
package unnamed

import androidx.lifecycle.ViewModelProvider

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleDataV3Resp
import hy.sohu.com.app.circle.bean.MarkerViewBean
import hy.sohu.com.app.circle.view.widgets.DataTypeHintView
import hy.sohu.com.app.circle.view.widgets.HyCircleDataLineChartV3
import hy.sohu.com.app.circle.view.widgets.LegendItemLayout
import hy.sohu.com.app.circle.view.widgets.TimeChooseTab
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.ui_lib.loading.HyBlankPage

/**
 * description: 圈子收入页面
 */
class CircleIncomeFragment : BaseFragment2() {

    /**
     * Obtained from the activity's ViewModelProvider, so it is shared with other fragments of the
     * same activity rather than owned by this one.
     */
    private var viewModel: CircleDataViewModel? = null
    private val pageTag = "CircleIncome_xiaoming"

    private var incomeHintView: DataTypeHintView? = null
    private var updateTimeView: TextView? = null
    private var moneyHintView: TextView? = null
    private var incomeView: TextView? = null
    private var incomeLayout: LinearLayout? = null
    private var dateView: TextView? = null
    private var incomeIcon: ImageView? = null
    private var earnContainer: ConstraintLayout? = null
    private var trendHintView: DataTypeHintView? = null
    private var timeTab: TimeChooseTab? = null
    private var trendLine: View? = null
    private var incomeHintText: TextView? = null
    private var incomeChart: HyCircleDataLineChartV3? = null
    private var typeLine: View? = null
    private var incomeTypeHintView: TextView? = null
    private var sourceChart: HyCircleDataLineChartV3? = null
    private var legendLayout: LegendItemLayout? = null
    private var blankPage: HyBlankPage? = null

    override fun getRootViewResource(): Int {
        return R.layout.fragment_circle_income;
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        incomeHintView = rootView.findViewById(R.id.hint_view_income)
        updateTimeView = rootView.findViewById(R.id.tv_update_time)
        moneyHintView = rootView.findViewById(R.id.tv_money_hint)
        incomeView = rootView.findViewById(R.id.tv_income)
        incomeLayout = rootView.findViewById(R.id.ll_income)
        dateView = rootView.findViewById(R.id.tv_date)
        incomeIcon = rootView.findViewById(R.id.iv_income)
        earnContainer = rootView.findViewById(R.id.cl_earn_container)
        trendHintView = rootView.findViewById(R.id.hint_view_income_trend)
        timeTab = rootView.findViewById(R.id.time_tab_income)
        trendLine = rootView.findViewById(R.id.line_income_trend)
        incomeHintText = rootView.findViewById(R.id.tv_income_hint)
        incomeChart = rootView.findViewById(R.id.chart_income)
        typeLine = rootView.findViewById(R.id.line_income_type)
        incomeTypeHintView = rootView.findViewById(R.id.tv_income_type_hint)
        sourceChart = rootView.findViewById(R.id.chart_income_source)
        legendLayout = rootView.findViewById(R.id.legend_income_source)
        blankPage = rootView.findViewById(R.id.blank_page)
    }

    override fun getReportPageEnumId(): Int {
        return 323;
    }

    override fun getReportContent(): String {
        return StringUtil2.getStringRes(R.string.circle_income);
    }

    override fun initData() {
        //加载状态
        blankPage?.setStatus(-10)
        //请求收入数据，时间范围为7天前至1天前
        viewModel = ViewModelProvider(requireActivity()).get(CircleDataViewModel::class.java).apply {
            // The type 3 used here, in the retry request and in the observed map key must match,
            // or responses would not reach handleIncomeResponse.
            loadCircleData(3, 0, TimeUtils.getDateDaysAgo(7), TimeUtils.getDateDaysAgo(1))
        }
    }

    override fun initView() {
        timeTab?.setType(3)
        incomeHintView?.setHintName(StringUtil2.getStringRes(R.string.month_income))
        trendHintView?.setHintName(StringUtil2.getStringRes(R.string.circle_income_trend))
    }

    /**
     * On an ok status with a non-null body, this fills the summary texts and both charts.
     * Otherwise it hands the response's throwable to the blank page. Each new response sets the
     * texts again.
     */
    fun handleIncomeResponse(response: BaseResponse<CircleDataV3Resp>) {
        val body = response.data
        if (response.isStatusOk() && body != null) {
            //正常状态
            blankPage?.setStatus(-3)

            timeTab?.updateTabSelection(body.timeTabSelect)
            // The summary block is skipped when current or its circleIncome is null, which leaves
            // the earlier texts in place.
            body.current?.circleIncome?.let { item ->
                incomeView?.text = NumberFormats.formatDoubleTrimmed(item.monthlyEarn)
                dateView?.text = "${TimeUtils.formatDotDate(item.startTime)}-${TimeUtils.formatDotDate(item.endTime)}"
                updateTimeView?.text = TimeUtils.formatDotDate(item.updateTime) + "更新"
            }
            body.trend?.charts?.forEach { chart ->
                //记录类型颜色、名称信息
                val markerBeans = mutableListOf<MarkerViewBean>()
                chart.datasets?.forEach {
                    markerBeans.add(MarkerViewBean().also { bean ->
                        bean.color = it.color ?: ""
                        bean.name = it.name ?: ""
                        bean.unit = chart.unit ?: ""
                    })
                }
                val type = chart.bizType
                //收入趋势图
                if (type == 6L) {
                    incomeHintText?.text = chart.name
                    val dataList = mutableListOf<BaseChartAdapter>()
                    chart.datasets?.forEach {
                        // Each dataset gets its own adapter, yet every adapter receives the whole
                        // dataset list and all the markers.
                        dataList.add(DauChartAdapter(requireContext(), it, chart.bizType).apply {
                            setData(chart.datasets, markerBeans)
                        })
                    }
                    incomeChart?.setDataPro(dataList)
                    chart.datasets?.takeIf { it.size > 0 }?.let {
                        // Highlights the point whose x equals the first dataset's value count, in
                        // set 0. With 7 values that is x = 7f. An empty dataset list skips this.
                        incomeChart?.highlightValue(it[0].values.size.toFloat(), 0)
                    }
                //收入来源图
                } else if (type == 7L) {
                    incomeTypeHintView?.text = chart.name
                    val dataList = mutableListOf<BaseChartAdapter>()
                    chart.datasets?.forEach {
                        dataList.add(DauChartAdapter(requireContext(), it, chart.bizType).apply {
                            setData(chart.datasets, markerBeans)
                        })
                    }
                    sourceChart?.setDataPro(dataList)
                    chart.datasets?.takeIf { it.size > 0 }?.let {
                        sourceChart?.highlightValue(it[0].values.size.toFloat(), 0)
                    }
                    // Only the source chart gets a legend, built from the same datasets.
                    chart.datasets?.let { legendLayout?.populate(it) }
                }
            }
        } else {
            // The error reaches the page only when both the blank page and a throwable exist.
            // Otherwise the page keeps its previous status.
            blankPage?.let {
                response.responseThrowable?.let { it1 ->
                    ResponseHandler.applyErrorToPage(it1, it)
                }
            }
        }
    }

    override fun setListener() {
        blankPage?.setNetButtonClickListener {
            // Retries with exactly the arguments used in initData.
            viewModel?.loadCircleData(3, 0, TimeUtils.getDateDaysAgo(7), TimeUtils.getDateDaysAgo(1))
        }
        viewModel?.run {
            // The observer lives with this fragment's lifecycle, while the model lives with the
            // activity.
            getTypeLiveDataMap()?.get(3)?.observe(this@CircleIncomeFragment) {
                handleIncomeResponse(it)
            }
        }
    }
}
