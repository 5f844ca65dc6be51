/*
 * Keeps the latest scroll state and logs onScrolled deltas only while it is dragging, so scrolls
 * in other states are not logged.
 */
package hy.sohu.com.app.circle.view

import androidx.recyclerview.widget.RecyclerView

import unnamed.Logger2

/**
 * Description: 用于过滤掉程序移动RecyclerView，发出的move log
 */
class PublishScrollListener : RecyclerView.OnScrollListener() {

    /**
     * Starts at 0, the value of RecyclerView.SCROLL_STATE_IDLE.
     */
    var scrollState = 0

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        scrollState = newState
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // 调用了 scroll，很难表明程序滑动与手动滑动区别，所以监控这个 log 即可
            Logger2.log("zfc", "Publish onScrolled dy = $dy")
        }
    }
}
