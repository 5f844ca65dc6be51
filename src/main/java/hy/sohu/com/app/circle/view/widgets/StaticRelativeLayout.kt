package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

import hy.sohu.com.app.timeline.bean.NewFeedBean

import unnamed.BumpFeedActions.ItemActionListener
import unnamed.FeedUtils

class StaticRelativeLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs){

    var mFeed: NewFeedBean? = null
    var listener: ItemActionListener? = null
    /**
     * Returns true for every event without calling super, so child views never get touches; only
     * ACTION_UP with bumpStatus 1 reports a long click.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_UP) {
            if (mFeed?.bumpStatus == 1) {
                listener?.onItemLongClick(FeedUtils.resolveFeedId(mFeed))
            }
        }

        return true// 不响应父布局的点击事件
    }
}
