/*
 * Draws the adapters' series as a bare line chart, with axes, legend, description and library
 * touch handling turned off, and overlays a draggable window a quarter of the view wide. Drags
 * move scrollX. clampScroll keeps the window inside the view and maps its left edge onto 144
 * slots, giving drawPoint, which the move listener receives after every touch event. The window
 * spans 36 slots, and once a drag has passed the touch slop, the labels for drawPoint and
 * drawPoint + 36 are drawn at its two edges. drawPoint stays 0 until setDataPro has supplied an
 * adapter with more than 37 entries.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.sohu.sohuhy.R
import hy.sohu.com.comm_lib.utils.DensityUtils
import kotlin.math.abs
import kotlin.math.ceil
import unnamed.BaseChartAdapter
import unnamed.Logger2
import unnamed.Transform

class HyGlobalDataLineChart constructor(context: Context, attributeSet: AttributeSet) :
    LineChart(context, attributeSet) {
    /**
     * The last adapter passed to createDataSet. It supplies the labels and the entry count that
     * bounds drawPoint.
     */
    private var adapter: BaseChartAdapter? = null

    private val logTag = "HyGlobalDataLineChart"
    /**
     * 是否通过滚动事件显示高亮显示的文字
     */
    private var showLabels = false
    /**
     * Adapter entries padded with zeros up to 144. Only its size is used, to set the x axis range.
     */
    private var entries: MutableList<Entry> = mutableListOf()
    var slidePaint: Paint? = null
    var textPaint: Paint? = null
    private var touchSlop: Int = 0
    /**
     * Window width, a quarter of the measured width.
     */
    private var drawWidth: Int = 0
    /**
     * Highest allowed drawPoint: the adapter's entry count minus 37. A value of 0 means it is not
     * yet computed or there are too few entries.
     */
    private var drawMaxPosition: Int = 0
    /**
     * Slot index of the window's left edge, derived from scrollX in clampScroll and kept between 0
     * and drawMaxPosition.
     */
    var drawPoint: Int = 0
        private set
    var rect: RectF = RectF()
    private var lastX = 0f
    private var lastY = 0f
    private var downX = 0f
    private var chartMoveListener: Transform? = null
    /**
     * Left edge of the window in view pixels, moved by drag deltas.
     */
    private var scrollX = 0f

    init {
        description.isEnabled = false
        axisRight.isEnabled = false
        xAxis.isEnabled = false
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawLabels(false)
        axisRight.setDrawGridLines(false)
        axisLeft.setDrawGridLines(false)
        axisLeft.setDrawLabels(false)
        axisLeft.isEnabled = false
        axisLeft.spaceBottom = 0f
        // Leaves 20 percent headroom above the highest value and none below, with the axis
        // starting at 0.
        axisLeft.spaceTop = 20f
        axisLeft.setLabelCount(2)
        axisLeft.axisMinimum = 0f
        setMinOffset(0f)
        setExtraLeftOffset(0f)
        setExtraOffsets(0f, 0f, 0f, 0f)
        xAxis.axisMinimum = 0f
        setScaleEnabled(false)
        setDoubleTapToZoomEnabled(false)
        // Library touch handling is off; the window drag is handled by the onTouchEvent override
        // below.
        setTouchEnabled(false)
        legend.form = Legend.LegendForm.NONE
        legend.isEnabled = false
        setNoDataText("")
        setBackgroundColor(resources.getColor(R.color.Ylw_2_alpha_10))
        slidePaint = Paint().apply {
            style = Paint.Style.FILL
        }
        slidePaint?.color = resources.getColor(R.color.Ylw_2_alpha_20)
        textPaint = Paint().apply {
            style = Paint.Style.FILL
        }
        textPaint?.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        textPaint?.color = resources.getColor(R.color.Ylw_6)
        textPaint?.textSize = DensityUtils.dp2pxFloat(context, 10f)
        textPaint?.isAntiAlias = true
        rect = RectF()
    }

    private fun createDataSet(adapter: BaseChartAdapter): LineDataSet {
        val list = adapter.buildEntries()
        this.adapter = adapter
        entries = mutableListOf()
        entries.addAll(list)
        val listSize = list.size
        // Pads with zero-valued entries at x = listSize..143. With 100 entries, 44 are added and
        // the x axis runs to 144; with 144 or more, nothing is added.
        for (index in listSize until 144) {
            entries.add(Entry(index.toFloat(), 0f))
        }
        val size = entries.size
        unnamed.Logger2.log(logTag, "setChartData: $size")
        xAxis?.axisMaximum = size.toFloat()
        xAxis?.setLabelCount(size)
        xAxis.valueFormatter = AdapterAxisFormatter(adapter)
        // The plotted set uses only the adapter's own entries, not the padding.
        val lineDataSet = LineDataSet(list, "")
        with(lineDataSet) {
            lineWidth = 1f
            color = resources.getColor(R.color.Ylw_2)
            mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            setCircleColor(resources.getColor(R.color.Blk_1))
            circleRadius = 9f
            setDrawValues(false)
            setDrawCircles(false)
            valueFormatter = IntegerAxisFormatter()
        }
        return lineDataSet
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Claims every event, so children never receive touches.
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Stops ancestors, such as the drawer layout, from intercepting once a gesture reaches the
        // chart.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        unnamed.Logger2.log(logTag, "onTouchEvent: ${ev?.actionMasked}")
        try {
            when (ev?.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    showLabels = false
                    lastX = ev?.x ?: 0f
                    lastY = ev?.y ?: 0f
                    downX = ev?.x ?: 0f
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = ev!!.x
                    val y = ev.y
                    val offsetX = x - lastX
                    // Labels appear only once the finger is more than touchSlop from the down
                    // point, and they stay on until up or cancel.
                    if (abs(x - downX) > touchSlop){
                        showLabels = true
                    }
                    // scrollX follows the finger by the delta since the last move and is then
                    // clamped below.
                    scrollX += offsetX
                    lastX = x
                    lastY = y
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    showLabels = false
                    lastX = 0f
                    lastY = 0f
                }
            }
            clampScroll()
            unnamed.Logger2.log(logTag, "cjf--onTouchEvent: scrollX = $scrollX ---width = $width")
            unnamed.Logger2.log(logTag, "cjf--onTouchEvent: drawWidth = $drawWidth ---drawPoint = $drawPoint")
            // The listener gets drawPoint on every event, including down and up.
            chartMoveListener?.invoke(drawPoint)
            invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        clampScroll()
        unnamed.Logger2.log(logTag, "cjf--onDraw: scrollX = $scrollX ---width = $width")
        unnamed.Logger2.log(
            logTag,
            "cjf--onDraw: drawPoint = $drawPoint ---drawMaxPosition = $drawMaxPosition ---drawWidth = $drawWidth"
        )
        // The window is drawn after the chart, so it shades the line beneath it.
        canvas.drawRect(scrollX, 0f, scrollX + drawWidth, height.toFloat(), slidePaint!!)
        unnamed.Logger2.log(logTag, "onDraw: $showLabels")
        if (showLabels) {
            var startText = ""
            var endText = ""
            startText = adapter?.formatAxisLabel(drawPoint.toFloat(), null) ?: ""
            val offsetWidth = textPaint?.measureText(startText) ?: 0f
            // The baseline is the vertical centre minus the midpoint of the font's top and bottom,
            // which centres the glyphs. Both labels are shifted left by half the start label's
            // width.
            canvas.drawText(startText, scrollX - offsetWidth / 2, height / 2 - (textPaint!!.fontMetrics.top + textPaint!!.fontMetrics.bottom) / 2, textPaint!!)
            // 36 slots is the window width: a quarter of 144.
            endText = adapter?.formatAxisLabel(drawPoint + 36f, null) ?: ""
            unnamed.Logger2.log(logTag, "cjf--onDraw: startText = $startText ---endText = $endText")
            canvas.drawText(endText, scrollX + drawWidth - offsetWidth / 2, height / 2 - (textPaint!!.fontMetrics.top + textPaint!!.fontMetrics.bottom) / 2, textPaint!!)
        }
    }

    private fun clampScroll() {
        if (scrollX < 0) {
            scrollX = 0f
        } else if (scrollX + drawWidth > width) {
            scrollX = (width - drawWidth).toFloat()
        }

        // Computed from the adapter's unpadded entries. Once positive, it is recomputed only after new data is set.
        // With 37 or fewer entries, the window is pinned at the left.
        if (drawMaxPosition <= 0) {
            if (adapter?.buildEntries()?.size != null) {
                drawMaxPosition = (adapter?.buildEntries()?.size!! - 37)
            }

        }
        // Example: width 1440, drawWidth 360 and scrollX 725 give drawPoint = ceil(72.5) = 73.
        // With 100 adapter entries, drawMaxPosition is 63, so drawPoint becomes 63 and scrollX
        // becomes 630.
        drawPoint = ceil(scrollX / width * 144.0).toInt()
        if (drawMaxPosition <= 0) {
            drawMaxPosition = 0
            drawPoint = 0
            scrollX = 0f
        } else if (drawPoint > drawMaxPosition) {
            drawPoint = drawMaxPosition
            scrollX = (drawMaxPosition * width) / 144f
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val configuration = ViewConfiguration.get(context)
        // touchSlop stays 0 until inflation finishes, so before that any movement shows the
        // labels.
        touchSlop = configuration.scaledTouchSlop
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // A zero-width spec keeps the previous drawWidth.
        if (width > 0) {
            drawWidth = width / 4
        }
    }

    /**
     * Each adapter becomes one data set, and the chart's adapter ends up as the last one in the
     * list.
     */
    fun setDataPro(adapters: List<BaseChartAdapter>) {
        val qc = LineData()
        for (index in adapters.indices) {
            val adapter = adapters[index]
            qc.addDataSet(createDataSet(adapter))
        }
        if (qc.dataSetCount > 0) {
            // Resets the limit so clampScroll recomputes it from the new adapter. With an empty
            // list, nothing changes.
            drawMaxPosition = 0
            setData(qc)
            this.invalidate()
        }
    }

    fun setOnChartMoveListener(onChartMoveListener: Transform) {
        chartMoveListener = onChartMoveListener
    }
}
