package hy.sohu.com.app.circle.view.widgets.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hy.sohu.com.app.R
import hy.sohu.com.app.circle.bean.CircleSubjectBean
import hy.sohu.com.app.circle.view.widgets.adapter.CircleSquareHeaderTopicItemAdapter
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.comm_lib.b.d

class CircleSquareHeaderTopicViewHolder : AbsViewHolder<CircleSubjectBean> {
    private lateinit var tvTopicName : TextView
    private lateinit var bg: ImageView
    private lateinit var rvItem : RecyclerView

    constructor(inflater: LayoutInflater, parent: ViewGroup) : super(inflater,
        parent,
        R.layout.item_circle_square_heade_topic) {
        tvTopicName = itemView.findViewById(R.id.tv_circle_square_header_topic_name)
        bg = itemView.findViewById(R.id.iv_circle_square_header_topic_bg)
        rvItem = itemView.findViewById(R.id.rv_circle_square_header_item_topic)
    }

    constructor(itemView: View) : super(itemView) {
        tvTopicName = itemView.findViewById(R.id.tv_circle_square_header_topic_name)
        bg = itemView.findViewById(R.id.iv_circle_square_header_topic_bg)
        rvItem = itemView.findViewById(R.id.rv_circle_square_header_item_topic)
    }


    override fun updateUI() {
        tvTopicName.text = mData.subjectName
        initRecycle()
        d.b(bg,mData.circleList?.firstOrNull()?.circleLogo?.url, 90)
    }

    @SuppressLint("WrongConstant")
    private fun initRecycle() {
        llm = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rvItem?.setMotionEventSplittingEnabled(false)
        rvItem?.layoutManager = llm
        rvItem?.setHasFixedSize(true)
        mTopicAdapter = CircleSquareHeaderTopicItemAdapter(mContext)
        rvItem?.adapter = mTopicAdapter
        mTopicAdapter?.setData(mData.circleList)
    }

    private var llm: LinearLayoutManager? = null
    private var mTopicAdapter: CircleSquareHeaderTopicItemAdapter? = null
}
