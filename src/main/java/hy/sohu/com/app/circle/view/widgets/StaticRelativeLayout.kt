package hy.sohu.com.app.circle.view.widgets

import unnamed.FeedBeanUtils
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

import hy.sohu.com.app.timeline.bean.NewFeedBean

import hy.sohu.com.app.circle.view.circletogether.adapter.FillContentFeedAdapter

class StaticRelativeLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs){

    var mFeed: NewFeedBean? = null
    var listener: FillContentFeedAdapter.OnFeedActionListener? = null
    /**
     * Returns true for every event without calling super, so child views never get touches; only
     * ACTION_UP with bumpStatus 1 opens the feed (onTopicClick).
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_UP) {
            if (mFeed?.bumpStatus == 1) {
                listener?.onTopicClick(FeedBeanUtils.resolveFeedId(mFeed))
            }
        }

        return true// 不响应父布局的点击事件
    }
}
