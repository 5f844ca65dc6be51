/*
 * Binds one recommended group of circles: a title, a horizontal RecyclerView of CircleBean
 * entries, and two ways to open the full circle list, a "more" link and a pull-to-left gesture on
 * the row. updateUI sets the title, rebuilds the list's layout manager and adapter, registers the
 * listeners and then gives the pull view the view it moves. When the bean says more pages exist, a
 * sentinel CircleBean with isMore set is appended once to the bean's own list, so the row ends
 * with a "more" item.
 */
package hy.sohu.com.app.circle.view.widgets.holder

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleSquareRcmdItemBean
import hy.sohu.com.app.circle.view.widgets.adapter.CircleSquareItemAdapter
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.app.timeline.view.widgets.PulToLeftViewGroupl.HyPulToLeftView
import hy.sohu.com.app.timeline.view.widgets.recommend.view.FlingRecycleView
import hy.sohu.com.comm_lib.utils.SystemUtil

class CircleSquareViewHolder : AbsViewHolder<CircleSquareRcmdItemBean> {

    private lateinit var tvName: TextView
    private lateinit var rv: FlingRecycleView
    private lateinit var llm: LinearLayoutManager
    private lateinit var hyPulltoleftView: HyPulToLeftView
    private lateinit var rlMoreLeft: RelativeLayout
    private lateinit var llMore: LinearLayout

    private lateinit var mAdapter: CircleSquareItemAdapter

    /**
     * Nullable so it is created and attached to rv only on the first bind; later binds reuse it
     * instead of attaching a second helper.
     */
    private var snapHelper: GravitySnapHelper? = null



    constructor(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : super(
        inflater,
        parent,
        R.layout.item_circle_square
    ) {
        tvName = itemView.findViewById(R.id.tv_circle_square_type_name)
        rv = itemView.findViewById(R.id.rv_circle_square_item)
        hyPulltoleftView = itemView.findViewById(R.id.hy_pulltoleft_view)
        rlMoreLeft = itemView.findViewById(R.id.rl_more_left)
        llMore = itemView.findViewById(R.id.ll_circle_square_item_more)

    }

    constructor(itemView: View) : super(itemView) {
        tvName = this.itemView.findViewById(R.id.tv_circle_square_type_name)
        rv = this.itemView.findViewById(R.id.rv_circle_square_item)
        hyPulltoleftView = this.itemView.findViewById(R.id.hy_pulltoleft_view)
        rlMoreLeft = itemView.findViewById(R.id.rl_more_left)
        llMore = itemView.findViewById(R.id.ll_circle_square_item_more)
    }

    override fun updateUI() {
        tvName.text = mData.name

        initRecycle()

        initListener()

        //设置滑动view
        hyPulltoleftView.setMoveViews(rlMoreLeft)
    }

    /**
     * Both paths open the same list activity with the bean's type and pageType; they differ only
     * in the last argument, 6 for the pull gesture and 25 for the click.
     */
    private fun initListener() {
        hyPulltoleftView.setOnPullToLeftListener(object :
            HyPulToLeftView.OnPullToLeftListener {
            override fun onStartToUpload() {
            }

            // The pull view's upload state is completed before navigating away.
            override fun onReleaseFingerToUpload() {
                hyPulltoleftView.completeToUpload()
                ActivityModel.toCircleListActivity(mContext, 33, "", mData.type, "", mData.pageType, 6)
            }
        })

        llMore.setOnClickListener(object :View.OnClickListener {
            override fun onClick(view: View?) {
                if (SystemUtil.isFastDoubleClick()) {
                    return
                }
                ActivityModel.toCircleListActivity(mContext, 33, "", mData.type, "", mData.pageType, 25)
            }
        })
    }

    @SuppressLint("WrongConstant")
    private fun initRecycle() {

        llm = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

        // Stops the RecyclerView from splitting a multi-touch gesture across its children, so only
        // one item receives the touch sequence.
        rv.setMotionEventSplittingEnabled(false)

        rv.layoutManager = llm
        rv.setHasFixedSize(true)
        mAdapter = CircleSquareItemAdapter(mContext)
        rv.adapter = mAdapter

        if (snapHelper == null) {
            snapHelper = GravitySnapHelper(Gravity.START).apply { attachToRecyclerView(rv) }
        }

        //在list末尾添加一个"更多"item
        //判断是否需要下一页
        if (mData.hasMore && mData.list?.lastOrNull()?.isMore != true) {
            mData.list?.add(CircleBean().apply {
                this.isMore = true
            })
            //设置是否有下一页
            hyPulltoleftView.setHasMore(true)
        } else {
            if (mData.hasMore) {
                hyPulltoleftView.setHasMore(true)
            } else {
                //没有下一页了
                hyPulltoleftView.setHasMore(false)
            }
        }

        // The adapter receives the bean's list itself, including any sentinel appended above.
        mAdapter.setData(mData.list)
    }
}
