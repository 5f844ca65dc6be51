/*
 * A CoordinatorLayout behavior that keeps a footer below the parent's bottom edge and pulls it up
 * as the user drags past the end of the scrolling content. offsetTop, the pixels of footer shown
 * above that edge, is shared by layout, drag handling and the springback animation: onNestedScroll
 * raises it by 80% of the leftover upward drag, onNestedPreScroll lowers it on downward drags, and
 * onStopNestedScroll animates it to the full footer height or back to 0. Progress goes out through
 * SpringbackListener, and completeLoadMore hides the footer again. onLayoutChild must run first,
 * because it records the footer view that collapsing needs.
 */
package hy.sohu.com.app.circle.map.view.widgets.behavior

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.app.HyApp
import unnamed.Logger2
import unnamed.PullRefreshHelper

/**
 * 上拉加载更多的footer behavior
 */
class NestFooterBehavoir<V : View> : CoordinatorLayout.Behavior<V> {

    /**
     * Callbacks that receive offsetTop at each stage of dragging and springback; springbackTo
     * reports start and end only for targets equal to the footer height or 0.
     */
    interface SpringbackListener{

        /**
         * 加载更多回弹动画过程中执行的回调
        */
        fun onSpringbackOffset(currentOffset:Int)
        /**
         * 加载更多上拉到顶部
         */
        fun onExpanded(currentOffset: Int)
        /**
         * 开始向上展开
         */
        fun onExpandStart(currentOffset: Int)
        /**
         * 加载更多回弹到底部
         */
        fun onCollapsed(currentOffset: Int)
        /**
         * 开始回弹
         */
        fun onCollapseStart(currentOffset: Int)

        /**
         * 拖动过程中偏移量变化
         */
        fun onOffsetChanged(currentOffset: Int)

    }

    companion object {
        /**
         * 82 dp in pixels, computed once from the app context when the companion object is first
         * used.
         */
        var defaultFooterHeight = DensityUtils.dp2px(HyApp.context, 82f)

        @JvmStatic
        fun getLoadMoreCreator(behavior: NestFooterBehavoir<*>): PullRefreshHelper? = behavior.loadMoreCreator
    }
    /**
     * Taken from the child's height on every layout pass.
     */
    var footerHeight = 0
        private set
    private var footerView:View?=null
    /**
     * Gates drag handling in both nested scroll callbacks, but onStartNestedScroll still accepts
     * scrolls while it is false.
     */
    var supportLoadMore:Boolean=true

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    /**
     * Reset by springbackTo when there is no offset to animate.
     */
    private var loadMoreCreator: PullRefreshHelper?=null
    private var springbackAnimator: ValueAnimator?=null
    /**
     * Pixels of footer visible above the parent's bottom; 0 means hidden, footerHeight means fully
     * shown.
     */
    var offsetTop = 0
        private set
    /**
     * While true, onStopNestedScroll does not collapse a partly shown footer; in this class it is
     * cleared only on the zero-offset path of springbackTo.
     */
    var isLoadingMore =false
    /**
     * True from the start of a springback until it ends or is cancelled; drag callbacks ignore
     * movement while it is set.
     */
    var isSpringbackAnimating=false
    /**
     * Created with this behavior and fixed for its lifetime, so every offset change and springback
     * stage reaches the same listener.
     */
    val springbackListener:SpringbackListener=FooterScrollListener(this)

    fun setLoadMoreCreator(mLoadMoreCreator: PullRefreshHelper) {
        loadMoreCreator = mLoadMoreCreator
    }

    /**
     * @param coordinatorLayout
     * @param child 设置了该behaviour的view
     * @param directTargetChild 包含发起嵌套滑动view的coordinatorLayout直接子view
     * @param target 发起嵌套滑动的view

     * 只处理触摸产生的竖直方向嵌套滑动
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        Logger2.debug("zf","NestFooterBehavoir onStartNestedScroll supportLoadMore = $supportLoadMore")
        // Only touch scrolls are accepted, so fling-driven nested scrolls are not; axes must be
        // exactly vertical, so a scroll reporting both axes is refused.
        return if (type == ViewCompat.TYPE_TOUCH &&axes==ViewCompat.SCROLL_AXIS_VERTICAL )
            true
        else false
    }

    /**
     * 停止嵌套滑动时，根据footer露出的程度回弹
     */
    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        type: Int
    ) {
        // Example, parent 1000 and footer 82: a 120 px pull leaves bottom 962 < 1000, so the
        // footer springs up to 82; a 40 px pull leaves bottom 1042 < 1082, so it springs back to 0
        // unless loading.
        if (child.bottom < coordinatorLayout.height && !isSpringbackAnimating) {

            springbackTo(child,child.height)
        }else if(child.bottom < coordinatorLayout.height+child.height && !isLoadingMore && !isSpringbackAnimating){
            //上拉加载
            springbackTo(child,0)
        }else{
            super.onStopNestedScroll(coordinatorLayout, child, target, type)
        }
    }

    fun completeLoadMore() {
        Logger2.info("zf", "NestFooterBehavoir completeLoadMore")
        // Does nothing before the first layout, as footerView is still null then.
        collapseFooter()
    }

    /**
     * 把footer从当前偏移回弹到end
     */
    private fun springbackTo(footer:View,end:Int){
        Logger2.debug("zf", "NestFooterBehavoir springbackAnim start = $offsetTop,end = $end,springbackAniming = $isSpringbackAnimating")
        // With nothing to animate, no start or end callbacks fire; only the helper is reset and
        // the loading flag cleared.
        if (offsetTop==0){//偏移为0时无需动画
            loadMoreCreator?.reset()
            isLoadingMore=false
            return
        }
        isSpringbackAnimating=true
        // A running springback is stopped first, so only one animator moves the footer at a time.
        springbackAnimator?.let {
            it.removeAllListeners()
            it.cancel()
        }
        springbackAnimator = ValueAnimator.ofInt(offsetTop, end)
        springbackAnimator?.duration = 300
        springbackAnimator?.addUpdateListener { animation: ValueAnimator ->
            val newOffset =animation.animatedValue as Int
            // Change since the last frame, positive when the offset shrinks; e.g. 120 to 100 gives
            // 20, and offsetTopAndBottom(20) moves the footer down 20 px.
            val elaDy = offsetTop- newOffset
            offsetTop=newOffset
            springbackListener.onSpringbackOffset(newOffset)
            footer.offsetTopAndBottom(elaDy)
            Logger2.debug("zf","NestFooterBehavoir springbackAnim bottom = ${footer.bottom}")
        }
        springbackAnimator?.addListener(object :Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) {

            }
            override fun onAnimationEnd(animation: Animator) {
                isSpringbackAnimating=false
                Logger2.debug("zf","NestFooterBehavoir onAnimationEnd :$offsetTop")
                // A target other than the footer height or 0 reports no end callback.
                when(end){
                    footer.height->  springbackListener.onExpanded(offsetTop)
                    0->  springbackListener.onCollapsed(offsetTop)
                }
            }
            // A cancel also reports expanded or collapsed. A springback replaced by a newer one
            // reports nothing, as springbackTo removes its listeners before cancelling it.
            override fun onAnimationCancel(animation: Animator) {
                isSpringbackAnimating=false
                Logger2.debug("zf","NestFooterBehavoir onAnimationCancel :$offsetTop")
                when(end){
                    footer.height->  springbackListener.onExpanded(offsetTop)
                    0->  springbackListener.onCollapsed(offsetTop)
                }
            }

            override fun onAnimationStart(animation: Animator) {
                Logger2.debug("zf","NestFooterBehavoir onAnimationStart :$offsetTop")
                when(end){
                    footer.height->  springbackListener.onExpandStart(offsetTop)
                    0->  springbackListener.onCollapseStart(offsetTop)
                }
            }
        })
        springbackAnimator?.start()
    }
    /**
     * Springs the last laid-out footer back to hidden.
     */
    fun collapseFooter(){
        footerView?.let {
            springbackTo(it,0)
        }
    }

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: V,
        layoutDirection: Int
    ): Boolean {
        Logger2.debug("zf", "NestFooterBehavoir onLayoutChild------------------------")
        Logger2.debug("zf", "NestFooterBehavoir offsetTop = $offsetTop parent Height = ${parent.height}")
        // Kept so collapseFooter can animate the footer outside a nested scroll.
        footerView = child
        footerHeight = child.height
        parent.onLayoutChild(child, layoutDirection)
        // A new layout would lose the drag position, so the footer is moved from where
        // CoordinatorLayout placed it by parent height minus offsetTop; with a child placed at top
        // 0, parent 1000 and offsetTop 30 puts its top at 970.
        ViewCompat.offsetTopAndBottom(child, parent.height-offsetTop)
        Logger2.debug("zf", "NestFooterBehavoir child.top  = ${child.top},child.bottom = ${child.bottom}")
        return true
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // Handles downward drags while any of the footer is visible, taking the drag from the
        // footer before the list scrolls.
        if (child.top < coordinatorLayout.height && dy <= 0 && supportLoadMore && !isSpringbackAnimating){
            consumed[1]=dy
            // The offset cannot go below 0: from 30 with dy -50, only -30 is consumed and
            // offsetTop becomes 0, moving the footer down 30 px.
            offsetTop = if ((offsetTop + dy) > 0) {
                offsetTop+dy
            } else {
                consumed[1] =-offsetTop
                0
            }
            springbackListener.onOffsetChanged(offsetTop)
            Logger2.debug("zf","NestFooterBehavoir onNestedPreScroll offsetTop = $offsetTop")
            child.offsetTopAndBottom(-consumed[1])
        }else{
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        }
        Logger2.debug("zf", "NestFooterBehavoir onNestedPreScroll------------------------")
        Logger2.debug("zf", "child.bottom  = ${child.bottom},child.height = ${child.height}")
        Logger2.debug("zf", "offsetTop = $offsetTop")
        Logger2.debug("zf", "dy = $dy")
        Logger2.debug("zf", "consumed = ${consumed[0]}:${consumed[1]}")
        Logger2.debug("zf","type = $type")
    }

    /**
     * 滑动时，按未消耗距离的0.8倍更新child位置
     */
    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        // Leftover upward drag means the list hit its end; the footer rises by 80% of it while the
        // whole amount is reported as consumed.
        if (dyUnconsumed>=0&&type==ViewCompat.TYPE_TOUCH && supportLoadMore && !isSpringbackAnimating){
            // Rounded up, so 1px of leftover still moves the footer 1px and 10px moves it 8px.
            var elaDyUnconsumed = Math.ceil(dyUnconsumed*0.8).toInt()
            offsetTop +=elaDyUnconsumed
            springbackListener.onOffsetChanged(offsetTop)
            // The consumed array is only written when it has a vertical slot.
            if (consumed.size>1){
                consumed[1]+=dyUnconsumed
            }
            Logger2.debug("zf","NestFooterBehavoir onNestedScroll offsetTop = $offsetTop, elaDyUnconsumed = $elaDyUnconsumed")
            child.offsetTopAndBottom(-elaDyUnconsumed)
        }else{
            super.onNestedScroll(
                coordinatorLayout,
                child,
                target,
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,
                type,
                consumed
            )
        }

        Logger2.debug("zf", "NestFooterBehavoir onNestedScroll-----------------------------")
        Logger2.debug("zf", "child.bottom  = ${child.bottom},child.height = ${child.height}")
        Logger2.debug("zf", "dxConsumed = $dxConsumed")
        Logger2.debug("zf", "dyConsumed = $dyConsumed")
        Logger2.debug("zf", "dxUnconsumed = $dxUnconsumed")
        Logger2.debug("zf", "dyUnconsumed = $dyUnconsumed")
        Logger2.debug("zf","type = $type")
    }
}
