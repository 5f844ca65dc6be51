/*
 * Shows the discover page's circle row: a horizontal RecyclerView fed from the circle list in
 * DiscoverManager's discoverBean, wrapped in a pull-to-left view that opens the circle square
 * screen when the finger is released. updateUI builds the adapter list with a leading square entry
 * and, for longer lists, a trailing more entry. It hides the whole section when the data is
 * missing or too short. Exposure goes through DiscoverExposureHelper.reporter in two ways:
 * whenever horizontal scrolling settles, and once after the next layout that follows a refresh,
 * when the visible circles are collected and reported.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.discover.util.DiscoverExposureHelper
import hy.sohu.com.app.discover.util.DiscoverManager
import hy.sohu.com.app.discover.view.adapter.DiscoverCircleAdapter
import hy.sohu.com.app.timeline.view.widgets.PulToLeftViewGroupl.HyPulToLeftView
import unnamed.Logger2
/**
 *  Description :圈子部分viewholder
 */
class DiscoverCircleListViewHolder(parent: ViewGroup, inflater: LayoutInflater,
                                   resId: Int) : DiscoverBaseViewHolder(inflater, parent,
        resId) {

    private val mRv: RecyclerView = itemView.findViewById(R.id.rc_discover_circle)
    private val mTv: TextView = itemView.findViewById(R.id.tv_discover_circlelist)
    private val hyPulltoleftView: HyPulToLeftView = itemView.findViewById(R.id.hy_pulltoleft_view)
    private val rlMoreLeft: RelativeLayout = itemView.findViewById(R.id.rl_more_left)

    private val TAG: String = "DiscoverCircleListViewH"

    private var isFirstInit = true

    /**
     * The adapter is created once per holder, and each updateUI call replaces its data instead of
     * building a new adapter.
     */
    private val mAdapter = DiscoverCircleAdapter(mContext)
    lateinit var mLayoutManager: LinearLayoutManager

    init {
        Logger2.d(TAG, "init")
        // The list stays hidden until updateUI confirms there are enough circles to show.
        mRv.visibility = View.GONE
        mRv.adapter = mAdapter
        mLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mRv.layoutManager = mLayoutManager
        hyPulltoleftView.setMoveViews(rlMoreLeft)
        hyPulltoleftView.setOnPullToLeftListener(object : HyPulToLeftView.OnPullToLeftListener {
            override fun onReleaseFingerToUpload() {
                hyPulltoleftView.completeToUpload()
                // Navigation needs an activity context, so with any other context the pull just
                // ends and the page stays where it is.
                if (mContext is BaseActivity) {
                    hyPulltoleftView.completeToUpload()
                    ActivityModel.toCircleSquareActivity(mContext,
                            28,
                            12,
                            "")
                }
            }

            override fun onStartToUpload() {

            }
        })
        mRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // 0 is RecyclerView's idle state, so exposure is reported once a drag or fling has
                // come to rest, not on every scroll frame.
                if (newState == 0) {
                    DiscoverExposureHelper.reporter.reportExposure(mRv)
                }
            }
        })
    }

    override fun updateUI() {
        // The section appears only when DiscoverManager reports a refresh, the bean exists and its
        // circle list has more than three entries. Every other case falls through to the hiding
        // code at the end.
        if (DiscoverManager.getInstance().isDiscoverRefresh && DiscoverManager.getInstance().discoverBean != null) {
            if (DiscoverManager.getInstance().discoverBean?.circleList != null && DiscoverManager.getInstance().discoverBean?.circleList!!.size > 3) {
                mTv.visibility = View.VISIBLE
                mRv.visibility = View.VISIBLE
                hyPulltoleftView.visibility = View.VISIBLE
                val circleSquare = CircleBean()
                circleSquare.isCircleSquare = true
                var circles = mutableListOf<CircleBean>()
                if (DiscoverManager.getInstance().discoverBean?.circleList != null)
                    circles.addAll(DiscoverManager.getInstance().discoverBean?.circleList!!)
                if (circles.size > 0) {
                    // With 10 circles the list is cut to 8, the square entry makes 9 and the more
                    // entry makes 10. With 4 circles the square entry makes 5, which still sets
                    // hasMore and adds a more entry, giving 6.
                    if (circles.size > 8) {
                        circles = circles.subList(0, 8)
                    }
                    // The first and last entries are checked so the square and more markers are
                    // not added twice if the data already carries them.
                    if (!circles[0].isCircleSquare) {
                        circles.add(0, circleSquare)
                    }
                    if (circles.size >= 5) {
                        hyPulltoleftView.hasMore = true
                        if (!circles[circles.size - 1].isMore) {
                            val circleMore = CircleBean()
                            circleMore.isMore = true
                            circles.add(circleMore)
                        }
                    } else {
                        hyPulltoleftView.hasMore = false
                    }
                } else {
                    circles.add(0, circleSquare)
                }
                mAdapter.setData(circles)

                // The listener is registered before the new data is laid out, so the visible
                // positions it reads belong to the new list.
                reportWhenRefresh(DiscoverManager.getInstance().discoverBean!!.isRefresh)
                if (DiscoverManager.getInstance().discoverBean!!.isRefresh) {
                    mRv.smoothScrollToPosition(0)
                    // Clearing the flag means later updateUI calls leave the scroll position alone
                    // and do not report the refresh again.
                    DiscoverManager.getInstance().discoverBean!!.isRefresh = false
                }
                return
            }
        }
        mTv.visibility = View.GONE
        mRv.visibility = View.GONE
        hyPulltoleftView.visibility = View.GONE
    }

    /**
     * 获取rv中可见的圈子
     */
    fun getVisiableReport(): MutableList<CircleBean> {
        val res = mutableListOf<CircleBean>()
        try {
            val layoutManager = mRv.layoutManager as LinearLayoutManager
            val fPos = layoutManager.findFirstVisibleItemPosition()
            val lPos = layoutManager.findLastVisibleItemPosition()
            // findFirstVisibleItemPosition returns -1 when nothing is laid out, and in that case
            // the result stays empty.
            if (fPos != -1) {
                for (pos in fPos..lPos) {
                    mAdapter.getDatas()?.let {
                        val itemData = it[pos]
                        res.add(itemData)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return res
    }

    /**
     * 刷新圈子区域曝光上报
     */
    private fun reportRefreshCircleList() {
        if (mAdapter.getDatas() != null) {
            val report = getVisiableReport()
            if (report.isNotEmpty()) {
                // initMap is called before each visible circle's id and name are added, and the
                // report is then sent with mTv as the view.
                DiscoverExposureHelper.reporter.initMap()
                for (one in report) {
                    DiscoverExposureHelper.reporter.addExposureMap(one.circleId, one.circleName)
                }
                DiscoverExposureHelper.reporter.reportExposure(mTv)
            }
        }
    }

    private fun reportWhenRefresh(isRefresh: Boolean) {
        // The listener runs on the next global layout only, because it removes itself at the end
        // of its first call. Each updateUI call that shows the list registers one more.
        mRv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                //如果是刷新上报刷新圈子
                if (isRefresh) {
                    reportRefreshCircleList()
                }
                Logger2.d(TAG, "onGlobalLayout: ")
                // initMap runs after the optional refresh report, whether or not isRefresh was
                // set.
                DiscoverExposureHelper.reporter.initMap()
                mRv.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }

        })
    }
}
