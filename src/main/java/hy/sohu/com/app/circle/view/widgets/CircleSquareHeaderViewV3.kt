/*
 * Builds the header view for a circle square page: it inflates one layout, sets up three
 * horizontal lists for topics, categories and recent circles with their adapters, and fills them
 * from an opzone response. Construction runs initView before initListener, so the views exist
 * before any listener is attached. initData gives each list to its adapter, or hides that section
 * when the list is null or empty. modifyRecentlyData later reorders the recent list in place. Both
 * the topic "more" click and the pull-to-left gesture open the hot topic list, each with its own
 * sourcePage value.
 */
package hy.sohu.com.app.circle.view.widgets

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModelKt
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleSquareOpzoneResponse
import hy.sohu.com.app.circle.bean.CircleSubjectBean
import hy.sohu.com.app.circle.view.widgets.adapter.CircleSquareHeaderClassifyAdapter
import hy.sohu.com.app.circle.view.widgets.adapter.CircleSquareHeaderRecentlyAdapter
import hy.sohu.com.app.circle.view.widgets.adapter.CircleSquareHeaderTopicAdapter
import hy.sohu.com.app.timeline.view.widgets.PulToLeftViewGroupl.HyPulToLeftView
import hy.sohu.com.ui_lib.common.utils.b_2

/**
 * mContext is used for inflation, the layout managers, the adapters and navigation; header is
 * lateinit but is assigned during init, so it is ready once the constructor returns.
 */
class CircleSquareHeaderViewV3(private val mContext: FragmentActivity) {
    private var hyPulltoleftView: HyPulToLeftView? = null
    lateinit var header: View
    var llTopicMore: LinearLayout? = null
    var rlTopic: RelativeLayout? = null
    private var rlMoreLeft: RelativeLayout? = null
    var rvTopic: RecyclerView? = null
    var llmTopic: LinearLayoutManager? = null
    var mTopicAdapter: CircleSquareHeaderTopicAdapter? = null
    var rvClassify: RecyclerView? = null
    var glmClassify: GridLayoutManager? = null
    var mClassifyAdapter: CircleSquareHeaderClassifyAdapter? = null

    var rvRecently: RecyclerView? = null
    var llmRecently: LinearLayoutManager? = null
    var mRecentlyAdapter: CircleSquareHeaderRecentlyAdapter? = null

    var tvRecently: TextView? = null
    var tvClassify: TextView? = null
    var tvTitle: TextView? = null

    /**
     * Set by initData from its second argument.
     */
    var mPageFrom = ""


    /**
     * Order matters: initListener reads llTopicMore, which stays null until initView looks it up.
     */
    init {
        initView()
        initListener()
    }

    private fun initListener() {
        llTopicMore?.let {
            it.setOnClickListener {
                // Passes sourcePage 25, while the pull-to-left release in initTopicRecycleView
                // passes 6.
                ActivityModelKt.toCircleHotTopicListActivity(mContext, sourcePage = 25)
            }
        }

    }

    fun initView() {
        // Inflated with a null parent, so the view is not attached anywhere here and the caller
        // must place header itself.
        header = LayoutInflater.from(mContext)
            .inflate(
                R.layout.layout_circle_square_header_v3, null
            )
        rvTopic = header.findViewById(R.id.rv_circle_square_header_topic)
        rvClassify = header.findViewById(R.id.rv_circle_square_header_classify)
        rvRecently = header.findViewById(R.id.rv_circle_square_header_recently)
        llTopicMore= header.findViewById(R.id.ll_circle_square_topic_more)
        rlTopic = header.findViewById(R.id.rl_circle_square_header_topic)
        tvClassify = header.findViewById(R.id.tv_circle_square_hot_classify)
        tvRecently = header.findViewById(R.id.tv_circle_square_recently)
        hyPulltoleftView = header.findViewById(R.id.hy_pulltoleft_view)
        rlMoreLeft = header.findViewById(R.id.rl_more_left)
        // The adapters are created here, during construction, so they already exist when initData
        // hands them data.
        initTopicRecycleView()
        initClassifyRecycleView()
        initRecentlyRecycleView()
        // Attached after rvTopic has its layout manager; with Gravity.START, a finished scroll
        // settles with an item aligned to the start edge.
        val snapHelper = GravitySnapHelper(Gravity.START)
        snapHelper.attachToRecyclerView(rvTopic)
    }

    private fun initRecentlyRecycleView() {
        llmRecently = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        // Turning off motion event splitting keeps two fingers from touching two items in the list
        // at the same time.
        rvRecently?.setMotionEventSplittingEnabled(false)
        rvRecently?.layoutManager = llmRecently
        rvRecently?.setHasFixedSize(true)
        mRecentlyAdapter =
            CircleSquareHeaderRecentlyAdapter(mContext)
        rvRecently?.adapter = mRecentlyAdapter
    }

    // Moves the circle to the front of the recent list, which holds at most 10 entries
    fun modifyRecentlyData(circleBean: CircleBean) {
        // flag records whether the circle was already listed. If it was, it moves to the front:
        // for [A, B, C] and circle B, index 1 is removed to give [A, C], then B is inserted at 0
        // to give [B, A, C]. An empty list is left as it is. The !! calls assume the adapter and
        // its data are non-null.
        var flag: Boolean = false
        mRecentlyAdapter?.datas!!.let {
            if (it.size > 0) {
                for (i in 0 until it.size) {
                    if (circleBean.circleId == mRecentlyAdapter?.datas!![i].circleId) {
                        mRecentlyAdapter?.removeData(i)
                        mRecentlyAdapter?.insertData(circleBean, 0)
                        rvRecently?.scrollToPosition(0)
                        flag = true
                    }
                }
                // A new circle goes to the front; if 10 entries are already present, index 9 is
                // dropped first, so the size stays at 10.
                if (!flag) {
                    if (mRecentlyAdapter?.datas!!.size < 10) {
                        mRecentlyAdapter?.insertData(circleBean, 0)
                    } else {
                        mRecentlyAdapter?.removeData(mRecentlyAdapter?.datas!!.size - 1)
                        mRecentlyAdapter?.insertData(circleBean, 0)
                    }
                    rvRecently?.scrollToPosition(0)
                }
            }
        }

    }

    private fun initClassifyRecycleView() {
        // Two spans in a horizontal grid give two rows, and items fill each column top to bottom
        // before moving right.
        glmClassify = GridLayoutManager(mContext, 2, RecyclerView.HORIZONTAL, false)
        rvClassify?.setMotionEventSplittingEnabled(false)
        rvClassify?.layoutManager = glmClassify
        rvClassify?.setHasFixedSize(true)
        mClassifyAdapter =
            CircleSquareHeaderClassifyAdapter(mContext)
        rvClassify?.adapter = mClassifyAdapter
    }

    private fun initTopicRecycleView() {
        llmTopic = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        rvTopic?.setMotionEventSplittingEnabled(false)
        rvTopic?.layoutManager = llmTopic
        rvTopic?.setHasFixedSize(true)
        mTopicAdapter =
            CircleSquareHeaderTopicAdapter(mContext)
        rvTopic?.adapter = mTopicAdapter
        // rlMoreLeft is the view that the pull gesture moves.
        hyPulltoleftView?.setMoveViews(rlMoreLeft)
        hyPulltoleftView?.setOnPullToLeftListener(object : HyPulToLeftView.OnPullToLeftListener {
            override fun onStartToUpload() {
            }

            // completeToUpload is called on the pull view before the hot topic list is opened;
            // onStartToUpload above does nothing.
            override fun onReleaseFingerToUpload() {
                hyPulltoleftView?.completeToUpload()
                ActivityModelKt.toCircleHotTopicListActivity(mContext, sourcePage = 6)
            }
        })
    }

    fun initData(mData: CircleSquareOpzoneResponse, mPageFrom: String) {

        this.mPageFrom = mPageFrom
        // When more subjects exist, a bean with isMore set to true is appended to the response's
        // own list, so the adapter gets one extra item at the end; setHasMore reports the same
        // fact to the pull view.
        if (mData.subjectList != null && mData.subjectList?.size!! > 0) {
            if (mData.hasMoreSubject) {
                val bean = CircleSubjectBean()
                bean.isMore = (true)
                mData.subjectList?.add(bean)
                hyPulltoleftView?.setHasMore(true)
            } else {
                hyPulltoleftView?.setHasMore(false)
            }
            mTopicAdapter?.setData(mData.subjectList)
        } else {
            hideTopic()
        }

        if (mData.categoryList != null && mData.categoryList?.size!! > 0) {
            mClassifyAdapter?.setData(mData.categoryList)
        } else {
            hideClassify()
        }

        // Only a non-null, non-empty list reaches setData; otherwise the section is hidden.
        if (mData.recentAccessCircleList != null && mData.recentAccessCircleList?.size!! > 0) {
            mRecentlyAdapter?.setData(mData.recentAccessCircleList!!)
        } else {
            hideRecently()
        }

    }


    /**
     * Hides the list, its container and the pull view together, so no empty topic area is left.
     */
    fun hideTopic() {
        rvTopic?.visibility = View.GONE
        rlTopic?.visibility = View.GONE
        hyPulltoleftView?.visibility = View.GONE
    }

    fun hideClassify() {
        rvClassify?.visibility = View.GONE
        tvClassify?.visibility = View.GONE
    }

    fun hideRecently() {
        rvRecently?.visibility = View.GONE
        tvRecently?.visibility = View.GONE
        // The cast needs rvClassify's layout params to be LinearLayout.LayoutParams and throws
        // otherwise. Left and top margins become b_2.a(mContext, 14f), while right and bottom
        // become 0.
        val params = rvClassify?.layoutParams as LinearLayout.LayoutParams
        params.setMargins(b_2.a(mContext, 14.toFloat()), b_2.a(mContext, 14.toFloat()), 0, 0)
        rvClassify?.layoutParams = params

    }
}
