/*
 * Lets the user choose a vote's end either as a preset of 1, 3 or 7 days or as a custom date and
 * time from a DateTimePicker. State lives in selectedResultTimeDays and selectedCustomTimeStamp:
 * presets set the day count and zero the timestamp, while the custom path sets days to 0 and uses
 * the picked timestamp. Every user choice highlights one child of the flex box and then reports
 * both values to onSelectListener. Tapping custom first records the current preset so that
 * dismissing the picker without a pick can fall back to it. setSelected restores a saved VotePoll
 * without notifying the listener.
 */
package hy.sohu.com.app.ugc.share.view.widget

import hy.sohu.com.comm_lib.utils.TimeAdjustManager

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.sohu.sohuhy.R

import hy.sohu.com.app.circle.view.widgets.FlexBoxLayout
import hy.sohu.com.app.timeline.bean.VotePoll

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import unnamed.ClickListenerWrapper
import unnamed.DateTimePicker

class EditVoteTimeView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private lateinit var oneDayTv: TextView
    private lateinit var threeDayTv: TextView
    private lateinit var weekTv: TextView
    private lateinit var customTv: TextView
    interface OnSelectListener {
        /**
         * endDays is 1, 3 or 7 with endTime 0 for a preset, or 0 with an epoch-millisecond endTime
         * for a custom pick.
         */
        fun onSelect(endDays: Int, endTime: Long)
    }
    private lateinit var mContext: Context

    private lateinit var mRootView: View
    private lateinit var mContentLayout: LinearLayout

    private lateinit var flexBoxLayout: FlexBoxLayout

    var onSelectListener: OnSelectListener? = null
    var timePicker: DateTimePicker? = null
    /**
     * Epoch milliseconds of the custom end; reset to 0 whenever a preset is chosen.
     */
    var selectedCustomTimeStamp: Long = 0
    var selectedResultTimeDays: Int = 0
    /**
     * Survives preset clicks, unlike selectedCustomTimeStamp, so reopening the picker starts from
     * the last custom pick.
     */
    var lastSelectedTimeStamp: Long = 0
    /**
     * Preset day count held when custom was tapped, read by onDismiss to revert.
     */
    private var previousResultTimeDays: Int = 0


    init {
        mContext = context
        initViews()
    }

    val selectedDays: Int
        get() = selectedResultTimeDays
    val selectedTime: Long
        get() = selectedCustomTimeStamp

    private fun onThreeDayClick() {
        selectTextView(threeDayTv)
        selectedResultTimeDays = 3
        selectedCustomTimeStamp = 0
        onSelectListener?.onSelect(selectedResultTimeDays, selectedCustomTimeStamp)
    }

    private fun onWeekClick() {
        selectTextView(weekTv)
        selectedResultTimeDays = 7
        selectedCustomTimeStamp = 0
        onSelectListener?.onSelect(selectedResultTimeDays, selectedCustomTimeStamp)
    }

    private fun onCustomClick() {
        // Saved before zeroing so onDismiss can still see which preset was active.
        previousResultTimeDays = selectedResultTimeDays
        selectedResultTimeDays = 0
        // Restores the earlier pick as the picker's initial value; it stays 0 if no custom time
        // was ever chosen.
        selectedCustomTimeStamp = lastSelectedTimeStamp


        selectTextView(customTv)

        // The custom end time may range from one hour to fifteen days from now
        val minTime = TimeAdjustManager.getCurrentTimeInMillis() + 3600000L
        // 3600000 ms is 60 × 60 × 1000, and 1296000000 ms is 15 × 86400000.
        val maxTime = TimeAdjustManager.getCurrentTimeInMillis() + 1296000000L

        // A fresh picker is built on each tap. The listener is not called here; it only hears back
        // through TimePickCallback's onSelected or onDismiss.
        timePicker = DateTimePicker(
            mContext,
            minTime,
            maxTime,
             selectedCustomTimeStamp,
            TimePickCallback()
        )
        timePicker!!.show()
    }

    private fun onOneDayClick() {
        selectedResultTimeDays = 1
        selectedCustomTimeStamp = 0
        selectTextView(oneDayTv)
        onSelectListener?.onSelect(selectedResultTimeDays, selectedCustomTimeStamp)
    }

    private fun bindClickListeners() {
        oneDayTv.setOnClickListener {
            onOneDayClick()
        }

        threeDayTv.setOnClickListener {
            onThreeDayClick()
        }
        weekTv.setOnClickListener {
            onWeekClick()
        }
        customTv.setOnClickListener(ClickListenerWrapper({
            onCustomClick()
        }, 1000L))
    }

    private fun initViews() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_edit_vote_time, this)
        mContentLayout = mRootView.findViewById(R.id.contentLayout)

        oneDayTv = mContentLayout.findViewById(R.id.oneday)
        threeDayTv = mContentLayout.findViewById(R.id.threeday)
        weekTv = mContentLayout.findViewById(R.id.week)
        customTv = mContentLayout.findViewById(com.sohu.scad.R.id.custom)

        flexBoxLayout = mContentLayout.findViewById(R.id.flex) as FlexBoxLayout
        flexBoxLayout.setHorizontalSpace(10)
        flexBoxLayout.setVerticalSpace(10)
        bindClickListeners()
    }

    private fun selectTextView(tv: TextView) {
        val count = flexBoxLayout.getChildCount()
        // Walks every child. The match becomes selected and bold, and all others are deselected,
        // with TextViews set to normal weight. If tv is not a child, nothing ends up selected.
        for (i in 0..<count) {
            if (tv == flexBoxLayout.getChildAt(i)) {
                tv.setSelected(true)
                tv.setTypeface(null, Typeface.BOLD)
            } else {
                flexBoxLayout.getChildAt(i).setSelected(false)
                val child = flexBoxLayout.getChildAt(i)
                if (child is TextView) {
                    child.setTypeface(null, Typeface.NORMAL)
                }
            }
        }
    }

    inner class TimePickCallback : DateTimePicker.Callback2 {
        override fun onSelected(
            year: Int, month: Int, day: Int, hour: Int, min: Int, time: String?, timeMills: Long
        ) {
            // Both are set so that after a later preset click, reopening custom still starts at
            // this time. selectedResultTimeDays is already 0 from onCustomClick.
            selectedCustomTimeStamp = timeMills
            lastSelectedTimeStamp = timeMills

            // Uses the picker's numbers as given and the default locale; month 3, day 9, 7:05
            // becomes "03/09 07:05".
            val strCustomTimeRes = String.format(
                "%02d/%02d %02d:%02d",
                month,
                day,
                hour,
                min
            )
            customTv.setText(strCustomTimeRes)
            onSelectListener?.onSelect(selectedResultTimeDays, selectedCustomTimeStamp)

        }

        /**
         * Reports the current state even with no new pick, so a dismissal still delivers days 0
         * and the restored timestamp. With no custom time at all, the preset held before the
         * picker opened is restored instead.
         */
        override fun onDismiss() {
            // A zero timestamp means no custom time exists. The preset handler notifies the
            // listener itself, hence the returns. If the previous value was 0, it falls through
            // and reports 0 and 0.
            if (selectedCustomTimeStamp == 0L) {
                when (previousResultTimeDays) {
                    1 -> { onOneDayClick(); return }
                    3 -> { onThreeDayClick(); return }
                    7 -> { onWeekClick(); return }
                }
            }
            onSelectListener?.onSelect(selectedResultTimeDays, selectedCustomTimeStamp)

        }
    }

    /**
     * Takes a VotePoll, not the Boolean of View.setSelected. A null item changes nothing, and the
     * listener is never called. Any endDays other than 1, 3 or 7 is treated as a custom end taken
     * from endTime.
     */
    fun setSelected(item: VotePoll?) {
        item?.let {
            when (it.endDays) {
                1 -> {
                    selectedCustomTimeStamp = 0
                    selectedResultTimeDays = 1
                    selectTextView(oneDayTv)
                }
                3 -> {
                    selectedCustomTimeStamp = 0
                    selectedResultTimeDays = 3
                    selectTextView(threeDayTv)
                }
                7 -> {
                    selectedCustomTimeStamp = 0
                    selectedResultTimeDays = 7
                    selectTextView(weekTv)
                }
                else -> {
                    selectedCustomTimeStamp = it.endTime
                    lastSelectedTimeStamp = it.endTime
                    selectedResultTimeDays = 0
                    selectTextView(customTv)
                    // Converted in the device's time zone. The pattern mirrors the picker's label
                    // format, so the text looks the same whichever path set it.
                    val endTime = LocalDateTime.ofInstant(
                        Instant.ofEpochMilli(selectedCustomTimeStamp),
                        ZoneId.systemDefault()
                    )
                    val formatter = DateTimeFormatter.ofPattern("MM/dd HH:mm")
                    customTv.setText(
                        endTime.format(formatter)
                    )
                }
            }
        }
    }
}
