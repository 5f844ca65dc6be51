/*
 * Extends the base feed footer with two left-aligned 12dp text views showing the post time and the
 * distance to a nearby feed. initView builds both views and places them around the first existing
 * child of feedFootFirst. updateUi runs the base update, then updateNearFeed refills both views
 * from mData.
 */
package hy.sohu.com.app.timeline.view.widgets.component

import unnamed.FeedBeanUtils
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

import hy.sohu.com.app.R
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.TimeUtil

/**
 * Feed footer that additionally shows the post time and the distance of a nearby feed.
 */
class HyFeedNearFootView: HyFeedFootView {
    var time: TextView? = null
    var distance: TextView? = null

    constructor(context: Context): super(context)

    fun initTextViewStyle(textView: TextView?) {
        textView?.apply {
            gravity = Gravity.LEFT
            includeFontPadding = false
            setTextColor(this.context.resources.getColor(R.color.Blk_4))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        }
    }


    override val dividerHeight: Int
        get() = DensityUtils.dip2px(context,7f)

    override val dividerMargin: Int
        get() = 0

    override fun initView() {
        super.initView()
        time = TextView(context)
        distance = TextView(context)

        initTextViewStyle(time)
        initTextViewStyle(distance)

        // Time goes in at index 0. Distance then goes in at index 2, which places it after the
        // child that sat first before the insertion.
        feedFootFirst?.addView(time,0)
        feedFootFirst?.addView(distance,2)
    }


    /**
     * Expects mData to be set, as it is after super.updateUi; a null mData throws here.
     */
    fun updateNearFeed() {
        time?.setText(
            TimeUtil.formatTime(FeedBeanUtils.getPostTime(mData!!)))

        // With no source feed, the distance is cleared, and the next line then returns.
        mData!!.sourceFeed ?: distance?.setText("")
        val nearDistance = mData!!.sourceFeed?.nearDistance ?: return
        if (nearDistance == 0.0) {
            distance?.setText("")
        } else {
            var distanceText = ""
            // For example, 1534.0 gives " · 1.5km", and 250.7 is truncated to " · 250m".
            if (nearDistance >= 1000) {
                distanceText += " · " +
                        String.format("%.1f", nearDistance / 1000) + "km"
            } else {
                distanceText += " · " + nearDistance.toInt() + "m"
            }
            distance?.setText(distanceText)
        }
    }

    override fun updateUi(data: NewFeedBean, from:Int) {
        super.updateUi(data, from)
        updateNearFeed()
    }
}
