/*
 * Vertical list fragment that loads more when the list asks for it. After a refresh or load-more
 * animation ends with a pull distance over 200, it invokes callback with index and the direction.
 * A load-more trigger scrolls back to the top first. It also turns blank-page errors with code -10
 * into blank-page status -2.
 */
package hy.sohu.com.app.timeline.view.widgets.feedlist

import android.animation.Animator
import android.view.animation.Animation

import network.ResponseThrowable

import unnamed.Logger2
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.RefreshAnimListener
import hy.sohu.com.ui_lib.loading.HyBlankPage

/**
 * 竖向刷新的Fragment
 */
open class BaseVerticalRefreshFragment<L, R>(index : Int = 0) : BaseListFragment<L, R>() {
    // 拉动距离超过阈值时回调：index 及是否为下拉刷新（false 为上拉加载）
    var callback : ((index:Int ,boolean : Boolean) -> Unit)? = null
    /**
     * Set from the constructor and passed unchanged to callback; it can be reassigned later.
     */
    var index = index

    override fun setupListeners() {
        super.setupListeners()
        listRecycler?.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            // Refresh start is ignored here; only the load trigger fetches data.
            override fun onStartRefreshing() {}
            override fun onStartLoading(index: Int) {
                loadMoreData()
        }})

        listRecycler?.setAnimListener(object :RefreshAnimListener{
            override fun onRefreshAnimEnd(state: Int, distance: Int) {
                Logger2.log("refresh","onRefreshAnimEnd state = ${state}, distance = $distance")
                // The distance must be strictly greater than 200 to trigger; exactly 200 does
                // nothing.
                if(distance > 200){
                    callback?.invoke(index ,true)
                }
            }
            override fun onLoadMoreAnimEnd(state: Int, noMore: Boolean, distance: Int) {
                Logger2.log("refresh","onLoadMoreAnimEnd state = ${state},noMore = ${noMore},distance =${distance}")
                if(distance > 200){
                    // The list returns to position 0 before the callback runs.
                    listRecycler?.scrollToPosition(0)
                    callback?.invoke(index ,false)
                }
            }

        })


    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        return super.onCreateAnimator(transit, enter, nextAnim)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears every pending callback and message on the handler returned by the list view, if
        // it is still attached, so none of them run after the view is gone.
        listRecycler?.handler?.removeCallbacksAndMessages(null)
    }

    override fun onBlankPageError(e: ResponseThrowable, blankPage: HyBlankPage) :Boolean{
        // Only code -10 is handled here; it returns true after setting the page status, and every
        // other code returns false.
        if(e.errorCode == -10){
            blankPage.setStatus(-2)
            return true
        }
        return false
    }
}
