/*
 * Builds a three-tab period chooser (last 7 days, last 30 days, custom range) from an inflated
 * layout and turns tab clicks into loadCircleData requests on a CircleDataViewModel taken from the
 * hosting activity's ViewModelStoreOwner. Each request passes the current type, a tab index (0, 1
 * or 2) and a start and end date. Clicks only request data: the bold text and selected state
 * change only when a caller invokes updateTabSelection, which uses the same 0/1/2 indices. setType
 * should be called before any click, since type starts at -1.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.sohu.sohuhy.R

import kotlin.annotation.AnnotationRetention

import unnamed.ActivityUtils
import unnamed.CircleDataViewModel
import unnamed.Logger2
import unnamed.TimeUtils

class TimeChooseTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val TAG: String = "TimeChooseTab"
    private var last7DayTab: TextView? = null
    private var last30DayTab: TextView? = null
    private var customDayTab: TextView? = null
    private var viewModel: CircleDataViewModel? = null

    /**
     * Sent as the first argument of every loadCircleData call, and stays -1 until setType is
     * called.
     */
    private var type:Int = -1

    @Retention(AnnotationRetention.SOURCE)
    annotation class TimeChooseTabSelection

    /**
     * Views must be found before the initial selection is applied. Only the 7-day tab's typeface
     * is set here, so the other two keep the layout's typeface until updateTabSelection runs.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_time_choose_tab, this, true)
        findViews()
        last7DayTab?.isSelected = true
        last7DayTab?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        last30DayTab?.isSelected = false
        customDayTab?.isSelected = false
        initViewModel()
        setClickListeners()
    }

    private fun findViews() {
        last7DayTab = findViewById(R.id.tv_last_7_day)
        last30DayTab = findViewById(R.id.tv_last_30_day)
        customDayTab = findViewById(R.id.tv_custom_day)
    }

    /**
     * If the context resolves to no FragmentActivity or no store owner, viewModel stays null and
     * every tab click is silently ignored.
     */
    private fun initViewModel() {
        ActivityUtils.getFragmentActivity(context)?.let {
            ActivityUtils.getViewModelStoreOwner(it)?.apply {
                viewModel = ViewModelProvider(this).get(CircleDataViewModel::class.java)
            }
        }
    }

    private fun setClickListeners() {
        last7DayTab?.setOnClickListener {
            // Both preset ranges end yesterday. For example, the 7-day tab asks for the date 7
            // days ago through the date 1 day ago.
            viewModel?.loadCircleData(type, 0, TimeUtils.getDateDaysAgo(7), TimeUtils.getDateDaysAgo(1))
        }
        last30DayTab?.setOnClickListener {
            viewModel?.loadCircleData(type, 1, TimeUtils.getDateDaysAgo(30), TimeUtils.getDateDaysAgo(1))
        }
        customDayTab?.setOnClickListener {
            // A new picker is created and shown on each click, and its chosen start and end dates
            // are forwarded unchanged with index 2.
            CircleDataPickerView().apply {
                ActivityUtils.getFragmentActivity(this@TimeChooseTab.context)?.let {
                    show(it.supportFragmentManager, "")
                }
                setOnDateCallback { startDate, endDate ->
                    Logger2.log(TAG, "initListener: $startDate  $endDate")
                    viewModel?.loadCircleData(type, 2, startDate, endDate)
                }
            }
        }
    }

    @TimeChooseTabSelection
    fun updateTabSelection(selection: Int) {
        // Values other than 0, 1 or 2 match no branch and leave the tabs as they were.
        when (selection) {
            0 -> {
                last7DayTab?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                last30DayTab?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                customDayTab?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                last7DayTab?.isSelected = true
                last30DayTab?.isSelected = false
                customDayTab?.isSelected = false
            }

            1 -> {
                last30DayTab?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                last7DayTab?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                customDayTab?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                last7DayTab?.isSelected = false
                last30DayTab?.isSelected = true
                customDayTab?.isSelected = false
            }

            2 -> {
                customDayTab?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                last7DayTab?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                last30DayTab?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                customDayTab?.isSelected = true
                last7DayTab?.isSelected = false
                last30DayTab?.isSelected = false
            }
        }
    }

    fun setType(dataTab: Int) {
        type = dataTab
    }
}
