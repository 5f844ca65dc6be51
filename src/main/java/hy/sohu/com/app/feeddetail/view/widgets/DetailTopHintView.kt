/*
 * Shows a banner for the first top-activity entry whose position code is 1. The banner has a
 * title, scrolling text and up to two icons, and it hides itself when no such entry exists.
 * bindData stores the chosen entry and circle name, and both report methods read them, so reports
 * carry data only after a successful bind. Tapping the banner reports a click and then opens the
 * entry's jump URL in a web page when the URL is non-empty.
 */
package hy.sohu.com.app.feeddetail.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.sohu.sohuhy.R

import hy.sohu.com.app.feeddetail.bean.FeedTopActivityInfo
import hy.sohu.com.app.timeline.view.widgets.MarqueeView

import unnamed.ClickListenerWrapper
import unnamed.ImageLoadUtils
import hy.sohu.com.report_module.ReportManager
import unnamed.StatEvent
import unnamed.WebPageLauncher

class DetailTopHintView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var activityStartIcon: ImageView? = null
    private var activityTitleView: TextView? = null
    private var marqueeView: MarqueeView? = null
    private var activityEndIcon: ImageView? = null

    /**
     * Set only by bindData; while null, a tap does nothing and reportExposure returns at once.
     */
    private var activityInfo: FeedTopActivityInfo? = null
    private var circleName: String? = null
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_detail_top_hint, this, true)
        initViews()
        initListeners()
    }

    private fun initViews() {
        activityStartIcon = findViewById(R.id.iv_activity_satrt)
        activityTitleView = findViewById(R.id.tv_activity_title)
        marqueeView = findViewById(R.id.tv_marquee)
        activityEndIcon = findViewById(R.id.iv_activity_end)
    }

    private fun initListeners() {
        // The entry is read when the tap happens, so the latest bind decides what is reported and
        // opened.
        this.setOnClickListener(ClickListenerWrapper({

            activityInfo?.apply {
                reportClick()
                if (jumpUrl.isNotEmpty()) {
                    WebPageLauncher.openWithBundle(context, jumpUrl, null)
                }
            }
        }))
    }

    /**
     * The click event uses source id 429, with the activity id, position code and circle name from
     * the last bound entry; each may be null if called before any bind.
     */
    fun reportClick () {
        val statEvent = StatEvent().apply {
            sourceId = 429
            activityType = this@DetailTopHintView.activityInfo?.activityId
            source = this@DetailTopHintView.activityInfo?.positionCode?.toString()
            message = this@DetailTopHintView.circleName
        }

        ReportManager.getInstance()?.reportStatEvent(statEvent)
    }

    /**
     * The exposure event uses event id 74 and carries the same three fields as the click event,
     * but through setter calls and reportEvent.
     */
    fun reportExposure() {
        if (activityInfo == null) return
        val reportEvent = StatEvent().apply {
            setEventId(74)
            setSource(this@DetailTopHintView.activityInfo?.positionCode?.toString())
            setActivityId(this@DetailTopHintView.activityInfo?.activityId)
            setMessage(this@DetailTopHintView.circleName)
        }
        ReportManager.getInstance()!!.reportEvent(reportEvent)
    }

    fun bindData(datas: ArrayList<FeedTopActivityInfo>, circle: String) {
        // Only the first entry with positionCode 1 counts; for codes [2, 1, 1] the second element
        // is picked.
        val data = datas.firstOrNull {
            it.positionCode == 1
        }

        if (data != null) {
            activityInfo = data
            circleName = circle
            // Exposure is reported on every bind that finds an entry, before the views are filled.
            reportExposure()
            activityTitleView?.text = data.title
            marqueeView?.setTextStyle(12f, resources.getColor(R.color.Blk_2))
            marqueeView?.setText(data.text)
            visibility = View.VISIBLE

            // 设置图标，没有图标列表时隐藏
            data.picList?.forEachIndexed { index, picUrl ->
                if (index == 0) ImageLoadUtils.loadImageLogError(activityStartIcon, picUrl)
                // Index 0 fills the start icon and index 1 the end icon; later URLs are ignored,
                // and a one-item list leaves the end icon untouched.
                if (index == 1) ImageLoadUtils.loadImageLogError(activityEndIcon, picUrl)
            } ?: run {
                // A null picList hides the whole banner even though its text was set; an empty
                // list keeps it visible with no icons loaded.
                visibility = View.GONE
            }
        } else {
            visibility = View.GONE
        }
    }
}
