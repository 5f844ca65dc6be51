/*
 * Shows a circle's summary on the admin home page. bindSummary fills the logo, name, role badge,
 * update text and switch-circle visibility from a CircleManageSummaryBean, then passes the metrics
 * to bindMetrics, which rebuilds one fixed-width column for each metric that is present. Clicks go
 * out through the two listener properties set by the caller: the view-data text and every metric
 * column all report to onViewDataClickListener with a tab number. Child views are looked up once
 * in init, so the inflated layout must contain every id used here.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleManageSummaryBean
import hy.sohu.com.app.circle.bean.CircleSummaryMetrics
import unnamed.AuthRoleNames
import unnamed.ImageLoadUtils
import unnamed.NumberFormats

/**
 * Circle admin home page overview block: logo, circle name, role badge,
 * metric row, update hint, view-data action and the switch-circle action.
 */
class CircleManagerHomeOverviewView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Receives a tab number, 1 from the view-data text or the tapped metric's own tab; taps do
     * nothing while it is null.
     */
    var onViewDataClickListener: ((Int) -> Unit)? = null
    var onSwitchCircleClickListener: (() -> Unit)? = null

    private val logoView: ImageView
    private val circleNameView: TextView
    private val roleBadgeView: TextView
    private val metricsContainer: LinearLayout
    private val updateDescView: TextView
    private val viewDataView: TextView
    private val switchCircleView: LinearLayout

    /**
     * Holds the URL last passed to the image loader, so binding the same logo again does not
     * reload it. It starts empty, so a first summary without a logo makes no load call.
     */
    private var loadedLogoUrl: String = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.item_circle_manager_home_overview, this, true)
        logoView = findViewById(R.id.iv_home_logo)
        circleNameView = findViewById(R.id.tv_home_circle_name)
        roleBadgeView = findViewById(R.id.tv_home_role_badge)
        metricsContainer = findViewById(R.id.ll_home_metrics_container)
        updateDescView = findViewById(R.id.tv_home_update_desc)
        viewDataView = findViewById(R.id.tv_home_view_data)
        switchCircleView = findViewById(R.id.ll_home_switch_circle)

        viewDataView.setOnClickListener { onViewDataClickListener?.invoke(1) }
        switchCircleView.setOnClickListener { onSwitchCircleClickListener?.invoke() }
    }

    /**
     * [showSwitchCircle] false hides the switch-circle section.
     */
    fun bindSummary(summary: CircleManageSummaryBean, showSwitchCircle: Boolean) {
        val info = summary.circleInfo
        val metrics = summary.circleMetrics

        val newLogoUrl = info?.circleLogo?.url ?: ""
        if (newLogoUrl != loadedLogoUrl) {
            loadedLogoUrl = newLogoUrl
            ImageLoadUtils.loadImageWithCorners(logoView, newLogoUrl, 8)
        }
        circleNameView.text = info?.circleName ?: ""

        // A missing circleBilateral is looked up as 0, and a null or empty role name hides the
        // badge instead of showing an empty one.
        val roleName = AuthRoleNames.INSTANCE.getRoleName(info?.circleBilateral ?: 0)
        if (roleName.isNullOrEmpty()) {
            roleBadgeView.visibility = View.GONE
        } else {
            roleBadgeView.visibility = View.VISIBLE
            roleBadgeView.text = roleName
        }

        bindMetrics(metrics)

        updateDescView.text = metrics?.updateDesc ?: ""

        switchCircleView.visibility = if (showSwitchCircle) View.VISIBLE else View.GONE
    }

    /** Four equal columns; one over-wide value shrinks all metric values. */
    private fun bindMetrics(metrics: CircleSummaryMetrics?) {
        // Entries are added only for non-null metrics, in the fixed order DAU, earnings, score,
        // new joins, so the row holds between zero and four columns.
        val entries = mutableListOf<MetricEntry>()
        metrics?.totalDau?.let {
            entries.add(MetricEntry(NumberFormats.formatCount(it), context.getString(R.string.circle_home_metric_dau), 1))
        }
        metrics?.circleEarn?.let {
            // Zero earnings are shown as a plain "0" instead of going through formatDouble.
            val value = if (it == 0.0) "0" else NumberFormats.formatDouble(it)
            entries.add(MetricEntry(value, context.getString(R.string.circle_home_metric_earn), 3))
        }
        metrics?.circleTotalScore?.let {
            entries.add(MetricEntry(NumberFormats.formatDoubleTrimmed(it), context.getString(R.string.circle_home_metric_score), 4))
        }
        metrics?.newJoinCount?.let {
            entries.add(MetricEntry(NumberFormats.formatCount(it.toLong()), context.getString(R.string.circle_home_metric_join), 1))
        }
        // Old columns are removed before the empty check, so a summary with no metrics leaves the
        // row empty rather than showing stale values.
        metricsContainer.removeAllViews()
        if (entries.isEmpty()) return

        val metrics2 = context.resources.displayMetrics
        val horizontalPaddingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, metrics2).toInt()
        // The width is always a quarter of the screen minus 60dp, whatever the entry count. For
        // example, 1080px at density 3 gives (1080 - 180) / 4 = 225px, so three entries fill three
        // quarters of the row.
        val columnWidth = (metrics2.widthPixels - horizontalPaddingPx) / 4

        // If any value is wider than its column, all values shrink
        // from 18sp to 14sp.
        val paint = TextPaint().apply {
            isAntiAlias = true
            typeface = Typeface.DEFAULT_BOLD
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, context.resources.displayMetrics)
        }
        // Each value is measured with a bold 18dp paint against the column width, and a single
        // overflow makes every value 14. The chosen size is applied in dp so all columns match.
        val valueTextSizeSp = if (entries.any { paint.measureText(it.value) > columnWidth }) 14f else 18f

        val inflater = LayoutInflater.from(context)
        entries.forEach { entry ->
            val itemView = inflater.inflate(R.layout.item_circle_manager_home_metric, metricsContainer, false)
            val valueView = itemView.findViewById<TextView>(R.id.tv_metric_value)
            valueView.text = entry.value
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, valueTextSizeSp)
            itemView.findViewById<TextView>(R.id.tv_metric_label).text = entry.label
            // Each metric opens the data view at its own tab
            itemView.setOnClickListener { onViewDataClickListener?.invoke(entry.tab) }
            itemView.layoutParams = LayoutParams(columnWidth, LayoutParams.WRAP_CONTENT)
            metricsContainer.addView(itemView)
        }
    }

    /**
     * Holds one column's display text, its label, and the tab number passed to
     * onViewDataClickListener when that column is tapped.
     */
    data class MetricEntry(val value: String, val label: String, val tab: Int)

    companion object
}
