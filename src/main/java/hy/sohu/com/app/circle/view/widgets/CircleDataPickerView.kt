/*
 * Shows a bottom-anchored dialog where the user picks a start date and an end date with three
 * index-based wheels (year, month, day), and returns both as yyyy-MM-dd strings. Each wheel
 * position is an index into a PickerItem list (yearChoices, monthChoices, dayChoices). Each scroll
 * listener rebuilds the wheels that depend on it, then rewrites the text of whichever side
 * selectState marks as active. While the other side is empty, the wheels offer whole calendar
 * months from 2025 up to yesterday. Once a start or end click finds the other side filled,
 * rebuildDateRange narrows them to a 31-step window anchored on the wheel date. Confirm checks
 * both texts and their gap before handing them to the callback and dismissing.
 */
package hy.sohu.com.app.circle.view.widgets

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.ui_lib.pickerview.NumberPickerView
import java.util.Calendar
import unnamed.BaseDialogFragment
import unnamed.ClickListenerWrapper
import unnamed.Logger2
import unnamed.TimeUtils
import unnamed.ToastUtil

/**
 * onCreateView looks up the views, then calls initData and then bindClicks, so the wheels and
 * lists exist before any click or scroll listener can run.
 */
class CircleDataPickerView : BaseDialogFragment() {
    private var lineTop: View? = null
    private var startView: TextView? = null
    private var endView: TextView? = null
    private var dateContainer: LinearLayout? = null
    private var lineBottom: View? = null
    private var yearPicker: NumberPickerView? = null
    private var monthPicker: NumberPickerView? = null
    private var dayPicker: NumberPickerView? = null
    private var cancelView: TextView? = null
    private var confirmView: TextView? = null
    /**
     * Receives the start text and then the end text from handleConfirm.
     */
    private var dateCallback: ((String, String) -> Unit)? = null
    private val TAG = "HyCircleDataPickerView"
    /**
     * A wheel entry: value is the number used in dates and comparisons, and label is the text
     * shown on the wheel.
     */
    class PickerItem(var value: Int, var label: String) {
        override fun equals(other: Any?): Boolean {
            // Equality looks only at value, so contains and indexOf match an item by its number
            // whatever its label. other must be a non-null PickerItem, because the cast throws
            // otherwise.
            return  value == (other as PickerItem).value
        }
    }
    /**
     * These are the reference lists filled by initData: years 2025 to the current year, months
     * 1–12 and days 1–31, labelled with two-digit numbers such as "03月". The month and day lists
     * handed out by getMonthDatasByYear, getDayDatas and getDaysInMonth are subList views of them.
     */
    private var yearList: MutableList<PickerItem> = ArrayList()
    private var monthListAll: MutableList<PickerItem> = ArrayList()
    private var dayListAll: MutableList<PickerItem> = ArrayList()
    //当前日期
    private var curYear = 0
    private var curMonth = 0
    /**
     * initData sets this to yesterday's day of month, so it can be 0.
     */
    private var curDay = 0
    //初始
    private var startYear = 0
    /**
     * Together with startYear, this is the anchor of the 31-day window that getMonthDatas and
     * getDaysByMonthAndYear walk; only the start and end click handlers write it.
     */
    private var startMonth = 0
    private var startDay = 0
    /**
     * Records which side the wheels edit. CLICK_EMPTY means neither, the EMPTY_LEFT/EMPTY_RIGHT
     * variants mean the wheels show whole months, and CLICK_LEFT/CLICK_RIGHT mean they show the
     * 31-day window. It starts as CLICK_EMPTY, in which updateDateText writes nothing.
     */
    private var selectState = STATE_SCROLL_STATE.CLICK_EMPTY
    // 当前显示的数据源（用于获取真实值）
    private var yearChoices:List<PickerItem> = ArrayList()
    private var monthChoices: List<PickerItem> = ArrayList() // 存储实际月份值（如[5,6,7...]）
    private var dayChoices: List<PickerItem> = ArrayList()// 存储实际日期值

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireDialog().window!!.attributes.windowAnimations = R.style.dialogSlideAnim
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =
            inflater.inflate(R.layout.pick_view_circle_date_title, container, false)
        bindViews(view)
        initData()
        bindClicks()
        return view
    }

    override fun onStart() {
        super.onStart()
        val window = requireDialog().window!!
        val layoutParams = window.attributes
        // getDialogWidth is used only while the fragment has both a host and an activity;
        // otherwise the dialog falls back to full width.
        layoutParams.width = if (host != null && activity != null) {
            getDialogWidth()
        } else {
            WindowManager.LayoutParams.MATCH_PARENT
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT //高度自适应内容
        layoutParams.gravity = Gravity.BOTTOM //靠近底部
        layoutParams.dimAmount = getDimAmount()
        // The modified attributes are assigned back to the window so the width, gravity and dim
        // changes take effect.
        requireDialog().window!!.attributes = layoutParams
    }

    private fun bindViews(view: View) {
        lineTop = view.findViewById(R.id.line_1)
        startView = view.findViewById(R.id.tv_start)
        endView = view.findViewById(R.id.tv_end)
        dateContainer = view.findViewById(R.id.ll_container_date)
        lineBottom = view.findViewById(R.id.line_2)
        yearPicker = view.findViewById(R.id.pick_view_year)
        monthPicker = view.findViewById(R.id.pick_view_month)
        dayPicker = view.findViewById(R.id.pick_view_day)
        cancelView = view.findViewById(R.id.tv_cancel)
        confirmView = view.findViewById(R.id.tv_confirm)
    }

    private fun bindClicks() {
        // Start, end and cancel use plain listeners, while confirm goes through
        // ClickListenerWrapper; each handler is a companion function that receives this dialog
        // explicitly.
        startView?.setOnClickListener(View.OnClickListener { onStartClicked(this, it) })
        // 结束日期点击
        endView?.setOnClickListener(View.OnClickListener { onEndClicked(this, it) })
        // 取消按钮
        cancelView?.setOnClickListener(View.OnClickListener { onCancelClicked(this, it) })
        // 确认按钮
        confirmView?.setOnClickListener(ClickListenerWrapper { handleConfirm(this, it) })
    }
    /**
     * Returns the days of a calendar month, capped at yesterday when it is the current month.
     * Example: on the 15th curDay is 14, so the current month gives subList(0, 14), which is days
     * 1–14; any other month goes to getDaysInMonth.
     */
    fun getDayDatas(year:Int, m:Int):List<PickerItem>{
        Logger2.log(TAG, "getDayDatas: 获取日期 $year m =  ${m}")
        Logger2.log(TAG, "getDayDatas: mCurYear $curYear m =  ${curMonth} d =  ${curDay}")
        if (curYear == year && curMonth == m){
            return  dayListAll.subList(0,curDay)
        }else{
            return getDaysInMonth(year,m)
        }
    }

    /**
     * 获取指定年月的日期列表
     *
     * @param year  年份
     * @param month 月份（1-12）
     * @return 该月的日期列表
     */
    fun getDaysInMonth(year:Int , month:Int):List<PickerItem> {
        // Trims the 31-entry dayListAll from the end. Long months keep all 31 and other months
        // drop one to give 30. February drops two (29 days) in leap years and three (28)
        // otherwise.
        return when (month) {
            1, 3, 5, 7, 8, 10, 12 -> dayListAll
            2 -> {
                // 考虑闰年的情况
                if (isLeapYear(year)) {
                    dayListAll.subList(0,dayListAll.size - 2)
                } else {
                    dayListAll.subList(0,dayListAll.size - 3)
                }
            }
            else -> dayListAll.subList(0,dayListAll.size - 1)
        }
    }

    /**
     * Walks 31 consecutive days from startYear/startMonth/startDay, keeping days in the scrolled
     * year and month and dropping days after curDay in the current month. Example: an anchor of
     * March 20 covers March 20 to April 19, so month 3 gives days 20–31 and month 4 gives days
     * 1–19. These labels have no leading zero, unlike dayListAll.
     */
    fun getDaysByMonthAndYear(yearScroll:Int, monthScroll:Int): List<PickerItem> {
        Logger2.log(TAG, "getDaysByMonthAndYear: $yearScroll $monthScroll")
        val calendar = Calendar.getInstance()
        // Calendar months are 0-based, hence startMonth - 1.
        calendar[startYear, startMonth - 1] = startDay
        val list: MutableList<PickerItem> = ArrayList()
        for (i in 0..30) {
            val year: Int = calendar[Calendar.YEAR]
            val month: Int = calendar[Calendar.MONTH] + 1
            val day: Int = calendar[Calendar.DAY_OF_MONTH]
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            if (year == yearScroll && month == monthScroll) {
                if (year == curYear && month == curMonth) {
                    if (day > curDay) {
                        continue
                    }
                }
                val s = "$day"
                list.add(PickerItem(day,"${s}日"))
            }
        }
        return list
    }

    /**
     * In the current year only months 1 to curMonth are offered, as a subList of monthListAll;
     * other years get all twelve.
     */
    fun getMonthDatasByYear(year:Int):List<PickerItem>{
        return if (curYear == year){
            monthListAll.subList(0,curMonth)
        }else{
            monthListAll
        }
    }

    /**
     * Collects the months met while walking the same 31 days as getDaysByMonthAndYear, limited to
     * yearScroll. Each month is added once, because contains matches by value, and none after
     * curMonth in the current year. Example: the March 20 anchor gives [3, 4] for that year.
     */
    fun getMonthDatas(yearScroll:Int):List<PickerItem>{
        val calendar = Calendar.getInstance()
        calendar[startYear, startMonth - 1] = startDay
        val list: MutableList<PickerItem> = ArrayList()
        for (i in 0..30) {
            val year: Int = calendar[Calendar.YEAR]
            val month: Int = calendar[Calendar.MONTH] + 1
            val day: Int = calendar[Calendar.DAY_OF_MONTH]
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            val item = PickerItem(month,month.toString() + "月")
            if (year == yearScroll) {
                if (list.contains(item)) {
                    continue
                }
                if (year == curYear) {
                    if (month > curMonth) {
                        //保证月份不超过当前的月份，未来的月份没有数据
                        continue
                    }
                }
                list.add(item)
            }
        }
        return list
    }

    /**
     * 设置新数据
     */
    fun rebuildDateRange(startYear: Int, startMonth: Int, startDay: Int) {
        // Rebuilds all three wheels in one pass of up to 31 steps from the given anchor; these
        // parameters shadow the fields of the same names. Years are kept only from 2025 to
        // curYear, and months and days after yesterday are skipped.
        val years: MutableList<PickerItem> = ArrayList()
        val months: MutableList<PickerItem> = ArrayList()
        val days: MutableList<PickerItem> = ArrayList()
        val calendar = Calendar.getInstance()
        calendar[startYear, startMonth - 1] = startDay
        for (i in 0..30) {
            val year: Int = calendar[Calendar.YEAR]
            val month: Int = calendar[Calendar.MONTH] + 1
            val day: Int = calendar[Calendar.DAY_OF_MONTH]
            var s = "$year"
            val item = PickerItem(year,"${s}年")
            //不超过当期的年份日期
            if (!years.contains(item) && year <= curYear && year >= 2025) {
                years.add(item)
            }
            // Nothing enters months or days until a year has been kept. After that, only dates in
            // years[0], the first kept year, and then in months[0], its first kept month, can
            // follow.
            if (years.size > 0) {
                val s2 = years[0].value
                s = (month).toString() + "月"
                val item2 = PickerItem(month,s)
                if (!months.contains(item2)) {
                    if (year == s2) {
                        if (year == curYear && month>curMonth){ continue}
                        else{
                            months.add(item2)
                        }
                    }
                }
            }
            if (months.size > 0) {
                val year2 = years[0].value
                val month2 = months[0].value
                if (year == year2 && month == month2) {
                    Logger2.log(TAG, "getNewData: " + year + " " + month + " " + day + " currm = " + curMonth)
                    if (year == curYear && month == curMonth) {
                        if (day > curDay) {
                            continue
                        }
                    }
                    val s1 = (day).toString() + "日"
                    days.add(PickerItem(day,s1))
                }
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        // setYearData and setMonthData ignore empty lists after a toast, while setDayData also
        // clears dayChoices, so an empty window leaves the year and month wheels on their old
        // contents.
        setYearData(years)
        setMonthData(months)
        setDayData(days)
        // Only the year and month wheels are reset to the first year and month of the window. The
        // day wheel keeps its index, which setDayData clamps to the new list's last entry.
        yearPicker?.value = 0
        monthPicker?.value = 0
    }

    fun isLeapYear(year: Int): Boolean {
        // Gregorian rule: 2028 is a leap year, 2100 is not, and 2000 is.
        return year % 400 == 0 || year % 4 == 0 && year % 100 != 0
    }

    fun setOnDateCallback(onDateCallback: (String, String) -> Unit) {
        dateCallback = onDateCallback
    }
    /**
     * An empty list shows a toast and clears dayChoices. The picker keeps its previous contents.
     */
    fun setDayData(dayList: List<PickerItem>){
        // 1. 参数校验（避免空列表异常）
        if (dayList.isEmpty()) {
            ToastUtil.showToastText(context,"获取日期失败")
            dayChoices = dayList
            return
        }

        // 2. 保存当前选项的实际值（用于后续计算当前滚动选项的真实值）
        dayChoices = dayList

        // 3. 计算滚动数据的最大索引（适配NumberPickerView的滚动模式：0-n而非1-m）
        val maxIndex = dayList.size - 1 // 实际值列表的最后一个索引 = 总长度-1
        // 4. 初始化NumberPickerView的显示数据
        val picker = dayPicker ?: return
        val displayList = toStringArray(dayList)
        // The wheel shows labels only; the PickerItem values are recovered later from dayChoices
        // by wheel index.
        picker.updateDisplayedValues(displayList)
        // 5. 设置滚动范围（min=0，max=maxIndex）
        picker.minValue = 0
        picker.maxValue = maxIndex
        // 6. 当前选中项超出范围时，回落到最后一项
        if (picker.value > maxIndex) {
            // Example: with the wheel on index 30 and a new 28-day list, maxIndex is 27 and the
            // wheel moves to 27.
            picker.value = maxIndex.coerceAtLeast(0)
        }
    }

    fun setMonthData(monthList: List<PickerItem>){
        // Unlike setDayData, an empty list leaves monthChoices unchanged, so both it and the wheel
        // still describe the previous months.
        if (monthList.isEmpty()) {
            ToastUtil.showToastText(context,"获取月份失败")
            return
        }
        monthChoices = monthList
        val maxIndex = monthList.size - 1
        val picker = monthPicker ?: return
        picker.updateDisplayedValues(toStringArray(monthList))
        picker.minValue = 0
        picker.maxValue = maxIndex
        if (picker.value > maxIndex) {
            picker.value = maxIndex.coerceAtLeast(0)
        }
    }
    /**
     * 更新TextView的日期文本
     * 调用时机：滚轮滚动、初始化完成、数据重建后
     */
    fun updateDateText() {
        // 校验：数据未完全初始化时不执行
        if (yearChoices.isNullOrEmpty() || monthChoices.isNullOrEmpty() || dayChoices.isNullOrEmpty()) {
            return
        }

        // 1. 安全获取滚动索引
        val yearScroll = yearPicker?.value ?: 0
        val monthScroll = monthPicker?.value ?: 0
        val dayScroll = dayPicker?.value ?: 0

        // 2. 边界修正：确保滚动索引在当前数据列表范围内（避免无效索引）
        val safeYearIndex = yearScroll.coerceIn(0, yearChoices.size - 1)
        val safeMonthIndex = monthScroll.coerceIn(0, monthChoices.size - 1)
        val safeDayIndex = dayScroll.coerceIn(0, dayChoices.size - 1)

        // 3. 滚动索引 → 真实日期值（日期文本显示真实数据，不显示滚动索引）
        val year = yearChoices[safeYearIndex].value
        val month = monthChoices[safeMonthIndex].value
        val day = dayChoices[safeDayIndex].value

        // 4. 拼接日期文本（格式：yyyy-MM-dd，确保月份、日期2位数显示）
        when (selectState) {
            // Only the side marked active is written and highlighted; in CLICK_EMPTY neither view
            // changes. Example: year 2025, month 3 and day 7 give 2025-03-07.
            STATE_SCROLL_STATE.CLICK_LEFT, STATE_SCROLL_STATE.CLICK_EMPTY_LEFT -> {
                startView?.isSelected = true
                endView?.isSelected = false
                val dateText = String.format("%04d-%02d-%02d", year, month, day)
                startView?.text = dateText
            }
            STATE_SCROLL_STATE.CLICK_RIGHT, STATE_SCROLL_STATE.CLICK_EMPTY_RIGHT -> {
                startView?.isSelected = false
                endView?.isSelected = true
                val dateText = String.format("%04d-%02d-%02d", year, month, day)
                endView?.text = dateText
            }

            else -> {}
        }

    }


    /**
     * Wheel text comes from the labels in order; a null list gives an empty array.
     */
    fun toStringArray(datas: List<PickerItem>?): Array<String> {
        val res: MutableList<String> = ArrayList()
        if (datas != null) {
            for (data in datas) {
                res.add(data.label)
            }
        }
        return res.toTypedArray<String>()
    }

    fun setYearData(yearList: List<PickerItem>){
        // As in setMonthData, an empty list keeps the previous yearChoices and wheel contents.
        if (yearList.isEmpty()) {
            ToastUtil.showToastText(context,"获取年份失败")
            return
        }
        yearChoices = yearList

        val maxIndex = yearList.size - 1
        val picker = yearPicker ?: return
        picker.updateDisplayedValues(toStringArray(yearList))
        picker.minValue = 0
        picker.maxValue = maxIndex
        if (picker.value > maxIndex) {
            picker.value = maxIndex.coerceAtLeast(0)
        }
    }
    /**
     * 初始化年月日数据并设置滚轮监听
     */
    fun initData() {
        Logger2.log(TAG, "initData: $yearList $monthListAll  $dayListAll")
        // All three reference lists are replaced and today is re-read, so each onCreateView starts
        // from fresh data.
        yearList = ArrayList()
        monthListAll = ArrayList()
        dayListAll = ArrayList()
        //此处初始化所有的数据，最小日期为2025年
        val calendar: Calendar = Calendar.getInstance()
        curYear = calendar.get(Calendar.YEAR)
        curMonth = calendar.get(Calendar.MONTH) + 1
        // Today is excluded, so the latest selectable day is yesterday. On the 15th, curDay is 14
        // and the current month offers days 1–14. On the 1st, curDay is 0, so the current month
        // yields an empty day list and setDayData shows its toast and clears dayChoices.
        curDay = calendar.get(Calendar.DAY_OF_MONTH) - 1
        // 2025 is the earliest year offered, and rebuildDateRange applies the same floor. nowYear
        // equals curYear because both come from the same calendar.
        val year: Int = 2025
        val nowYear = calendar.get(Calendar.YEAR)
        for (i in year..nowYear) {
            yearList.add(PickerItem(i,i.toString() + "年"))
        }

        for (i in 1..12) {
            val s1 = if (i < 10) "0" + i + "月" else i.toString() + "月"
            monthListAll.add(PickerItem(i, s1))
        }

        for (i in 1..31) {
            val s1 = if (i < 10) "0" + i + "日" else i.toString() + "日"
            dayListAll.add(PickerItem(i,s1))
        }
        setYearData(yearList)
        // With a single year offered, months stop at curMonth. With several years, all twelve
        // months are offered at first, and onYearChanged narrows them when the wheel moves.
        if (yearList.size == 1) {
            setMonthData(getMonthDatasByYear(yearChoices[0].value))
        } else {
            setMonthData(monthListAll)
        }
        // Days start as all 31 entries; the year and month listeners replace them once those
        // wheels move.
        setDayData(dayListAll)

        // Each wheel change routes to a companion handler that rebuilds the dependent wheels and
        // then calls updateDateText.
        yearPicker?.setOnValueChangedListener(NumberPickerView.OnValueChangeListener { picker, oldVal, newVal ->
            onYearChanged(this, picker, oldVal, newVal)
        })
        monthPicker?.setOnValueChangedListener(NumberPickerView.OnValueChangeListener { picker, oldVal, newVal ->
            onMonthChanged(this, picker, oldVal, newVal)
        })
        dayPicker?.setOnValueChangedListener(NumberPickerView.OnValueChangeListener { picker, oldVal, newVal ->
            onDayChanged(this, picker, oldVal, newVal)
        })

    }

    /**
     * These are Int constants grouped in an annotation class with SOURCE retention; selectState
     * holds one of them as a plain Int.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class STATE_SCROLL_STATE {
        companion object {
            const val CLICK_EMPTY = 1
            const val CLICK_EMPTY_LEFT = 2
            const val CLICK_EMPTY_RIGHT = 3
            const val CLICK_LEFT = 4
            const val CLICK_RIGHT = 5
        }
    }

    companion object {
        /**
         * 校验日期范围 → 触发回调 → 关闭弹窗
         */
        private fun handleConfirm(view: CircleDataPickerView, clickedView: View) {
            // 1. 校验起始/结束日期非空
            val startText = view.startView?.text
            // Start is checked before end, so with both empty only the start toast shows.
            if (TextUtils.isEmpty(startText)) {
                ToastUtil.showToastText(view.context, "请选择开始时间")
                return
            }
            val endText = view.endView?.text
            if (TextUtils.isEmpty(endText)) {
                ToastUtil.showToastText(view.context, "请选择结束时间")
                return
            }

            // 2. 校验日期范围间隔（业务规则：非7-31天不允许确认）
            val startStr = view.startView?.text.toString()
            val endStr = view.endView?.text.toString()
            // The gap comes from TimeUtils.daysBetweenDates on the two yyyy-MM-dd strings. Any
            // value below 6 is refused with a toast, and only this lower bound is checked here.
            val intervalDays =TimeUtils.daysBetweenDates(startStr, endStr)
            Logger2.log(view.TAG, "initListener 间隔时间: $intervalDays")

            if (intervalDays < 6L) {
                ToastUtil.showToastText(view.context, "只可查看7-31天数据")
                return
            }

            // 3. 回调日期给调用方
            view.dateCallback?.invoke(startStr, endStr)

            // The dialog is dismissed only after the callback has run; the safe call skips a
            // callback that was never set.
            view.dismissDialog()
        }
        /**
         * Rebuilds the day wheel for the newly shown month. The EMPTY_LEFT/EMPTY_RIGHT states and
         * CLICK_EMPTY use the whole calendar month via getDayDatas, while CLICK_LEFT/CLICK_RIGHT
         * use the 31-day window via getDaysByMonthAndYear. The year and month come from the wheel
         * indices clamped to the current lists, not from oldVal or newVal.
         */
        private fun onMonthChanged(view: CircleDataPickerView, picker: NumberPickerView, oldVal: Int, newVal: Int) {
            val yearScroll = view.yearPicker?.value ?: 0

            val monthScroll = view.monthPicker?.value ?: 0

            // 二、边界防护：若数据为空，直接return
            if (view.yearChoices.isNullOrEmpty() || view.monthChoices.isNullOrEmpty()
            ) {
                return
            }

            // 修正越界索引
            val safeYearIndex = yearScroll.coerceIn(0, view.yearChoices.size - 1)
            val safeMonthIndex = monthScroll.coerceIn(0, view.monthChoices.size - 1)
            Logger2.log(view.TAG, "initView:--month ---- $safeMonthIndex  ${view.monthChoices[safeMonthIndex].value}")
            when (view.selectState) {
                STATE_SCROLL_STATE.CLICK_EMPTY, STATE_SCROLL_STATE.CLICK_EMPTY_LEFT, STATE_SCROLL_STATE.CLICK_EMPTY_RIGHT -> view.setDayData(
                    view.getDayDatas(
                        view.yearChoices[safeYearIndex].value,view.monthChoices[safeMonthIndex].value
                    )
                )

                STATE_SCROLL_STATE.CLICK_RIGHT, STATE_SCROLL_STATE.CLICK_LEFT -> view.setDayData(
                    view.getDaysByMonthAndYear(
                        view.yearChoices[safeYearIndex].value,view.monthChoices[safeMonthIndex].value
                    )
                )

                else -> {}
            }

            // 四、更新日期文本（确保日期文本显示滚动后的真实值）
            view.updateDateText()
        }
        /**
         * In the empty states, months are first limited by getMonthDatasByYear, and the month
         * index is read again after setMonthData may have clamped it, before the days are rebuilt.
         * In CLICK_LEFT/CLICK_RIGHT, the months come from the window and the days are built for
         * its first month, now[0].
         */
        private fun onYearChanged(view: CircleDataPickerView, picker: NumberPickerView, oldVal: Int, newVal: Int) {
            Logger2.log(view.TAG, "initView: year == " + view.yearPicker?.value)
            val yearScroll = view.yearPicker?.value ?: 0

            val monthScroll = view.monthPicker?.value ?: 0
            if (view.yearChoices.isNullOrEmpty() || view.monthChoices.isNullOrEmpty()
            ) {
                return
            }
            val safeYearIndex = yearScroll.coerceIn(0, view.yearChoices.size - 1)
            when (view.selectState) {
                STATE_SCROLL_STATE.CLICK_EMPTY, STATE_SCROLL_STATE.CLICK_EMPTY_LEFT, STATE_SCROLL_STATE.CLICK_EMPTY_RIGHT -> {
                    view.setMonthData(
                        view.getMonthDatasByYear(
                            view.yearChoices[safeYearIndex].value
                        )
                    )
                    val safeMonthIndex = (view.monthPicker?.value ?: 0).coerceIn(0, view.monthChoices.size - 1)
                    view.setDayData(
                        view.getDayDatas(view.yearChoices[safeYearIndex].value, view.monthChoices[safeMonthIndex].value)
                    )
                }

                STATE_SCROLL_STATE.CLICK_RIGHT, STATE_SCROLL_STATE.CLICK_LEFT -> {
                    val now = view.getMonthDatas(view.yearChoices[safeYearIndex].value)
                    view.setMonthData(now)
                    view.setDayData(
                        view.getDaysByMonthAndYear(
                            view.yearChoices[safeYearIndex].value,
                            now[0].value
                        )
                    )
                }

                else -> {}
            }

            view.updateDateText()
        }
        /**
         * 起始日期点击回调
         */
        private fun onStartClicked(view: CircleDataPickerView, clickedView: View) {
            // A second click on start while it is already active does nothing.
            if (view.selectState == STATE_SCROLL_STATE.CLICK_LEFT) {
                return
            }
            // 选中起始日期TextView，添加选中背景
            Logger2.log(view.TAG, "initData: ${view.endView?.text}")
            val hasStart = !TextUtils.isEmpty(view.startView?.text)
            val hasEnd = !TextUtils.isEmpty(view.endView?.text)
            // With no end date, start is edited against whole months (CLICK_EMPTY_LEFT). Once an
            // end exists, CLICK_LEFT rebuilds the wheels so the window ends at the current wheel
            // date.
            if (!hasStart && !hasEnd) {
                view.selectState = STATE_SCROLL_STATE.CLICK_EMPTY_LEFT
            } else if (hasStart && !hasEnd) {
                view.selectState = STATE_SCROLL_STATE.CLICK_EMPTY_LEFT
            } else if (!hasStart && hasEnd) {
                view.selectState = STATE_SCROLL_STATE.CLICK_LEFT
            } else if (hasStart && hasEnd) {
                view.selectState = STATE_SCROLL_STATE.CLICK_LEFT
            }
            // 显示年份月份日期滚轮，初始化日期选项
            if (view.selectState == STATE_SCROLL_STATE.CLICK_EMPTY_LEFT) {
                // Writes the current wheel date into the start text straight away.
                view.updateDateText()
            } else if (view.selectState == STATE_SCROLL_STATE.CLICK_LEFT) {
                val yearP = view.yearPicker?.value ?: 0
                val monthP = view.monthPicker?.value ?: 0
                val dayP = view.dayPicker?.value ?: 0
                // 校验数据初始化状态
                if (view.yearChoices.isNullOrEmpty() || view.monthChoices.isNullOrEmpty() || view.dayChoices.isNullOrEmpty()
                ) {
                    return
                }

                // 修正越界索引
                val safeYearIndex = yearP.coerceIn(0, view.yearChoices.size - 1)
                val safeMonthIndex = monthP.coerceIn(0, view.monthChoices.size - 1)
                val safeDayIndex = dayP.coerceIn(0, view.dayChoices.size - 1)

                view.startYear = view.yearChoices[safeYearIndex].value
                view.startMonth = view.monthChoices[safeMonthIndex].value
                view.startDay = view.dayChoices[safeDayIndex].value

                Logger2.log(view.TAG, "initData: " + view.startYear + " " + view.startMonth + " " + view.startDay)
                val newCalendar = Calendar.getInstance()
                // 日历类的月份从0开始，需减1
                newCalendar[view.startYear, view.startMonth - 1] = view.startDay
                // 往前推30天
                newCalendar.add(Calendar.DAY_OF_MONTH, -30)
                // 3. 回写起始日期，保证与结束日期联动
                view.startYear = newCalendar[Calendar.YEAR]
                // The anchor read back here lies 30 days before the wheel date, so the 31-step
                // window ends on that date. Example: 2025-04-19 gives an anchor of 2025-03-20, and
                // the window runs from March 20 to April 19.
                view.startMonth = newCalendar[Calendar.MONTH] + 1
                view.startDay = newCalendar[Calendar.DAY_OF_MONTH]


                Logger2.log(view.TAG, "initData: " + view.startYear + " " + view.startMonth + " " + view.startDay)
                // rebuildDateRange puts the year and month wheels on index 0, so the start text is
                // then written from the window's first year and month and from the day index that
                // setDayData kept.
                view.rebuildDateRange(view.startYear, view.startMonth, view.startDay)
                view.updateDateText()
            }
        }

        /**
         * 结束日期点击回调
         */
        private fun onEndClicked(view: CircleDataPickerView, clickedView: View) {
            // A second click on end while it is already active does nothing.
            if (view.selectState == STATE_SCROLL_STATE.CLICK_RIGHT) {
                return
            }
            // 选中结束日期TextView，取消起始日期选中
            val hasStart = !TextUtils.isEmpty(view.startView?.text)
            val hasEnd = !TextUtils.isEmpty(view.endView?.text)
            // With neither date set, the wheels are moved to yesterday. indexOf matches on value
            // only, so the labels built here need not match the list labels. The index found in
            // yearList is used on yearChoices, and the one found in monthListAll on monthChoices.
            if (!hasStart && !hasEnd) {
                val newYearIndex = view.yearList.indexOf(PickerItem(view.curYear,"${view.curYear}"))
                val newMonthIndex = view.monthListAll.indexOf(PickerItem(view.curMonth, "${view.curMonth}"))
                view.setDayData(
                    view.getDayDatas(
                        view.yearChoices[newYearIndex].value,
                        view.monthChoices[newMonthIndex].value
                    )
                )
                // Example: curDay 14 is found at index 13. On the 1st curDay is 0, so indexOf
                // gives -1 and the wheel is set to 0.
                val newDayIndex = view.dayListAll.indexOf(PickerItem(view.curDay, "${view.curDay}"))
                view.yearPicker?.value = newYearIndex
                view.monthPicker?.value = newMonthIndex
                view.dayPicker?.value = newDayIndex.coerceAtLeast(0)

                view.selectState = STATE_SCROLL_STATE.CLICK_EMPTY_RIGHT
            } else if (hasStart && !hasEnd) {
                // With a start present, the end is chosen from a window beginning at the wheel
                // date (CLICK_RIGHT); without one, whole months are used (CLICK_EMPTY_RIGHT).
                view.selectState = STATE_SCROLL_STATE.CLICK_RIGHT
            } else if (!hasStart && hasEnd) {
                view.selectState = STATE_SCROLL_STATE.CLICK_EMPTY_RIGHT
            } else if (hasStart && hasEnd) {
                view.selectState = STATE_SCROLL_STATE.CLICK_RIGHT
            }

            if (view.selectState == STATE_SCROLL_STATE.CLICK_EMPTY_RIGHT) {
                view.updateDateText()
            } else if (view.selectState == STATE_SCROLL_STATE.CLICK_RIGHT) {
                val yearP = view.yearPicker?.value ?: 0
                val monthP = view.monthPicker?.value ?: 0
                val dayP = view.dayPicker?.value ?: 0
                // 校验数据初始化状态
                if (view.yearChoices.isNullOrEmpty() || view.monthChoices.isNullOrEmpty() || view.dayChoices.isNullOrEmpty()
                ) {
                    return
                }

                // 修正越界索引

                val safeYearIndex = yearP.coerceIn(0, view.yearChoices.size - 1)
                val safeMonthIndex = monthP.coerceIn(0, view.monthChoices.size - 1)
                val safeDayIndex = dayP.coerceIn(0, view.dayChoices.size - 1)

                view.startYear = view.yearChoices[safeYearIndex].value
                view.startMonth = view.monthChoices[safeMonthIndex].value
                view.startDay = view.dayChoices[safeDayIndex].value
                Logger2.log(view.TAG, "initData: " + view.startYear + " " + view.startMonth + " " + view.startDay)
                // Unlike the start handler, this one uses the wheel date itself as the anchor, so
                // the window runs forward from it.
                view.rebuildDateRange(view.startYear, view.startMonth, view.startDay)
                view.updateDateText()
            }
        }

        private fun onDayChanged(view: CircleDataPickerView, picker: NumberPickerView, oldVal: Int, newVal: Int) {
            Logger2.log(view.TAG, "initView: ${view.dayPicker?.value}")
            // Returns when the day list is empty, as it is after setDayData received no days.
            if (view.dayChoices.isNullOrEmpty()) {
                return
            }
            view.updateDateText()

        }

        /**
         * 取消按钮点击回调
         */
        private fun onCancelClicked(view: CircleDataPickerView, clickedView: View) {
            // Closes without invoking dateCallback.
            view.dismissDialog()
        }

    }
}
