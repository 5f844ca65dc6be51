/*
 * Makes an AppBarLayout stretch downward when the user pulls past its resting position, then
 * springs it back either to a refresh position or to rest. Pulls arrive as nested scrolls from a
 * scrolling sibling, or as raw touch moves that onTouchEvent turns into the same onNestedScroll
 * and onNestedPreScroll calls. Both paths change offsetTop, which is negative while pulled, and
 * move the app bar and its toolbar in opposite directions so the toolbar holds still on screen. On
 * release springbackAnim animates offsetTop to -hideHeight or 0, and headerListener forwards each
 * step and end to the refresh header creator, whose RefreshListener callbacks in turn drive
 * startRefresh and springbackToNormal.
 */
package hy.sohu.com.app.common.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import hy.sohu.com.ui_lib.hyrecyclerview.DefaultHeaderAndFooterCreator.DefaultRefreshHeaderCreator
import kotlin.math.abs

//刷新view实现spring back效果的behavior
class RefreshBehavior: AppBarLayout.Behavior,DefaultRefreshHeaderCreator.RefreshListener {
    /**
     * Set by setRefreshHeaderCreator; while null, refreshEnabled is not true, so the touch, scroll
     * and stop handlers all defer to super.
     */
    private var mRefreshHeaderCreator:DefaultRefreshHeaderCreator?=null
    var toolbar:Toolbar?=null//需要随偏移量设置透明度的view
    /**
     * 82dp in pixels: a release pulled beyond this distance goes to the refresh position, and it
     * is also the distance over which the toolbar fades out.
     */
    var hideHeight=DensityUtils.dp2Px(HyApp.getContext(),82f)//动画在需要隐藏toolbar的距离
    /**
     * Resting height from the last layout; child.bottom above this value is how the code tells
     * that the bar is pulled open.
     */
    var appBarHeight:Int=0//appbar的高度
    var appBarLayout:AppBarLayout?=null
    /**
     * Set when a pointer lifts in onTouchEvent and cleared on the next ACTION_DOWN in
     * onInterceptTouchEvent; while set, later moves are swallowed.
     */
    var upAction=false
    /**
     * Only pulling down is scaled, so 20 px of finger travel adds -8 to offsetTop; pushing back up
     * in onNestedPreScroll is not scaled.
     */
    var elastic=0.4f//拖动阻尼系数
    /**
     * Pulled-down distance in pixels, zero at rest and negative while pulled; the app bar sits at
     * -offsetTop and the toolbar at +offsetTop inside it.
     */
    var offsetTop=0//添加appbar偏移量
    private var firstInit=true
    /**
     * Y of the previous touch event, used to compute the per-move dy.
     */
    var lastY=0f
    var mActivePointerId = -1// pointer ID recorded on touch down inside the app bar
    /**
     * Stops a second spring animation from starting while one runs; cleared on end or cancel.
     */
    var springbackAniming=false//归位动画是否在运行
    var isRefreshing=false//toolbar是否在刷新中的状态
    /**
     * Default listener that passes the pull distance to the header creator as a positive value and
     * keeps the toolbar alpha in step.
     */
    var headerListener: HeaderListener? = object :HeaderListener{
        override fun onAnimOffestChange(offest: Int) {
            setToolbarAlpha()
            mRefreshHeaderCreator?.updateOffset(-offest.toFloat(),1,hideHeight)
        }

        override fun onDragOffestChange(offest: Int) {
            setToolbarAlpha()
            mRefreshHeaderCreator?.updateOffset(-offest.toFloat(),1,hideHeight)
        }
        override fun onSpringBackToRefreshStart(offest: Int) {
            mRefreshHeaderCreator?.updateState(-offest.toFloat(),2)
        }

        override fun onSpringBackToRefreshEnd(offest: Int) {
            // Reaching the refresh position starts the header's refresh; startRefresh ends here
            // too.
            mRefreshHeaderCreator?.beginRefresh()
            isRefreshing=true
        }

        override fun onSpringBackToNormalStart(offest: Int) {

        }

        override fun onSpringBackToNormalEnd(offest: Int) {
            mRefreshHeaderCreator?.resetHeader()
            isRefreshing=false
        }
    }

    constructor(context: Context) : super(context,null){

    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context,attrs){

    }

    /**
     * Only records touch-down state for onTouchEvent; the interception decision is always left to
     * super.
     */
    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        ev: MotionEvent
    ): Boolean {
        return if(mRefreshHeaderCreator?.refreshEnabled==true){
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    upAction=false
                    lastY=ev.y
                    // A pointer is tracked only if the press lands inside the app bar; otherwise
                    // upAction() never treats the lift as a release of the pull.
                    mActivePointerId =
                        if (parent.isPointInChildBounds(child, ev.x.toInt(), ev.y.toInt())) {
                            ev.getPointerId(0)
                        } else {
                            MotionEvent.INVALID_POINTER_ID
                        }
                }
            }
            super.onInterceptTouchEvent(parent, child, ev)
        }else{
            super.onInterceptTouchEvent(parent, child, ev)
        }
    }
    override fun onTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
        return if(mRefreshHeaderCreator?.refreshEnabled==true){
            var activePointerId = 0
            // 抬起时：头部被拉开则回弹，否则重置拖动状态
            fun upAction() :Boolean{
                upAction=true
                activePointerId = mActivePointerId
                if (activePointerId != MotionEvent.INVALID_POINTER_ID
                    && ev.findPointerIndex(activePointerId) != MotionEvent.INVALID_POINTER_ID
                    && child.bottom > appBarHeight) {
                    onStopNestedScroll(parent, child, child, 0)
                    return true
                }
                mActivePointerId =
                    MotionEvent.INVALID_POINTER_ID
                lastY=0f
                return false
            }
            when(ev.actionMasked){
                // A secondary finger lifting ends the drag just like the final lift.
                MotionEvent.ACTION_POINTER_UP->{
                    Logger2.d("zf"," MotionEvent.ACTION_POINTER_UP")
                    if(upAction()){
                        return true
                    }
                }
                MotionEvent.ACTION_UP->{
                    if(upAction()){
                        return true
                    }
                }
                MotionEvent.ACTION_CANCEL->{
                    mActivePointerId =
                        MotionEvent.INVALID_POINTER_ID
                    lastY=0f
                }

                MotionEvent.ACTION_MOVE->{
                    // After a lift, moves from remaining fingers are consumed without moving the
                    // bar until the next down.
                    if(upAction){
                        return true
                    }else{
                        // dy is negative when the finger moves down: lastY 100 and y 120 give -20,
                        // passed on as dyUnconsumed and scaled to an add of -8.
                        var dy=lastY-ev.y
                        lastY=ev.y
                        if(child.bottom>=appBarHeight&&dy<=0){
                            onNestedScroll(parent,child,child,0,0,0,dy.toInt(),0)
                            return true
                        }else if(child.bottom>appBarHeight&&dy>=0){
                            onNestedPreScroll(parent,child,child,0,dy.toInt(), intArrayOf(0,0),0)
                            return true
                        }
                    }


                }
            }


            // Reached for down events, for moves matching neither branch and for lifts that were
            // not consumed.
            super.onTouchEvent(parent, child, ev)
        }else{
            super.onTouchEvent(parent, child, ev)
        }
    }
    /**
     * Layout puts the bar back at its natural position, so after super the stored offsetTop is
     * applied again to keep a pull or refresh position across relayouts; the toolbar, bar and
     * height are cached here for the other methods.
     */
    override fun onLayoutChild(
        parent: CoordinatorLayout,
        abl: AppBarLayout,
        layoutDirection: Int
    ): Boolean {
        val handled=super.onLayoutChild(parent, abl, layoutDirection)
        toolbar=abl.findViewById<Toolbar>(R.id.toolbar)
        appBarLayout=abl
        appBarHeight=abl.height
        setToolbarAlpha()
        toolbar?.let {
            // Skips the toolbar if it already sits at offsetTop, so the offset is not added twice.
            if(it.y.toInt()!=offsetTop){
                ViewCompat.offsetTopAndBottom(it,offsetTop)
            }
        }
        ViewCompat.offsetTopAndBottom(abl,-offsetTop)
        return handled
    }
    fun setToolbarAlpha(){
        // Alpha falls linearly with the pull: with hideHeight 200 and offsetTop -50 it is 1 -
        // 50/200 = 0.75, and at 200 or more it is 0.
        val alpha=if(abs(offsetTop)>hideHeight) 0f
            else 1f-abs(offsetTop)/hideHeight.toFloat()
        toolbar?.let {
            it.alpha=alpha
        }
    }
    private fun initLayout(abl: AppBarLayout) {
        if (firstInit) {
            firstInit = false
        }
    }
    /**
     * Accepts every nested scroll of any axis or type, so the pre-scroll and scroll callbacks
     * always reach this behavior.
     */
    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        return true
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        //头部被拉开时，先由头部消耗向上的滑动
        if (mRefreshHeaderCreator?.refreshEnabled==true&&child.bottom > appBarHeight&&dy >= 0) {
            // Upward scroll goes to the header until it is back at rest: offsetTop -10 with dy 15
            // consumes only 10 and sets offsetTop to 0, leaving 5 for the scrolling child.
            consumed[1] = dy - 0
            if (offsetTop + dy < 0) {
                offsetTop+=dy
            } else {
                consumed[1] = -offsetTop
                offsetTop=0
            }
            headerListener?.onAnimOffestChange(offsetTop)
            // The toolbar moves down inside the bar by as much as the bar moves up, so it stays
            // put on screen.
            toolbar?.offsetTopAndBottom(consumed[1])
            child.offsetTopAndBottom(-consumed[1])
            return
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }
    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        // Only touch scrolls (type 0) with leftover downward movement pull the header; flings and
        // other scrolls go to super.
        if(mRefreshHeaderCreator?.refreshEnabled==true&&child.bottom >= appBarHeight &&dyUnconsumed <= 0&&type==0){
            val add=(dyUnconsumed*elastic).toInt()

            // Feedback fires when the pull crosses hideHeight: with hideHeight 200, offsetTop -196
            // plus an add of -8 reaches 204. Going back under and over again fires it again.
            if(abs(offsetTop)<=hideHeight&&abs(offsetTop+add)>hideHeight){
                Logger2.d("zf","触发震动反馈！！！")
                child.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
            }
            offsetTop+=add
            headerListener?.onAnimOffestChange(offsetTop)
            toolbar?.offsetTopAndBottom(add)
            child.offsetTopAndBottom(-add)
            return
        }

        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
    }
    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        abl: AppBarLayout,
        target: View,
        type: Int
    ) {
        Logger2.d("zf", "onNestedScroll-----------------------------")
        // A release pulled past appBarHeight + hideHeight springs to the refresh position, a
        // smaller pull springs to rest, and an unpulled bar defers to super.
        if (mRefreshHeaderCreator?.refreshEnabled==true&&abl.bottom > appBarHeight + hideHeight) {
            springbackAnim(
                abl,-hideHeight
            )
        } else if (mRefreshHeaderCreator?.refreshEnabled==true&&abl.bottom > appBarHeight) {
            springbackAnim(
                abl,0
            )
        }else{
            super.onStopNestedScroll(coordinatorLayout, abl, target, type)
        }
    }
    /**
     * 设置为刷新结束后的效果
     */
    fun springbackToNormal(){
        appBarLayout?.let {
            springbackAnim(it,0)
        }

    }
    /**
     * 触发刷新操作，自动回弹效果
     */
    fun startRefresh(){
        // Runs only from rest with no animation running; it animates down to -hideHeight and
        // reports the refresh end but not a start.
        if(!springbackAniming&&offsetTop==0){
            springbackAniming=true
            val animator=ValueAnimator.ofInt(offsetTop,-hideHeight)
            animator.duration=300
            animator.addUpdateListener {
                val y=it.animatedValue as Int
                // Deltas are applied per frame because offsetTopAndBottom moves a view relative to
                // where it already is.
                val diff=offsetTop-y
                offsetTop=y
                headerListener?.onDragOffestChange(offsetTop)
                toolbar?.let {
                    it.offsetTopAndBottom(-diff)
                }
                appBarLayout?.offsetTopAndBottom(diff)
            }
            animator.addListener(object :Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    springbackAniming=false
                    headerListener?.onSpringBackToRefreshEnd(offsetTop)
                }

                // A cancel is reported like a finished animation, so the header still begins
                // refreshing.
                override fun onAnimationCancel(animation: Animator?) {
                    springbackAniming=false
                    headerListener?.onSpringBackToRefreshEnd(offsetTop)
                }

                override fun onAnimationStart(animation: Animator?) {
                }

            })
            animator.start()
        }
    }
    /**
     * Does nothing at rest or while an animation runs. Each frame moves the bar by diff = old -
     * new: going from -300 to -200 gives -100, so the bar moves up 100 and the toolbar down 100
     * inside it. Only the end values -hideHeight and 0 trigger listener callbacks.
     */
    private fun springbackAnim(layout: AppBarLayout, end:Int){
        Logger2.d("zf", "springbackAnim start = $offsetTop,end = $end,springbackAniming = $springbackAniming")
        if (!springbackAniming&&offsetTop!=0) {
            springbackAniming=true
            val animator= ValueAnimator.ofInt(offsetTop,end)
            animator.duration=300
            animator.addUpdateListener {
                val y=it.animatedValue as Int
                val diff=offsetTop-y
                offsetTop=y
                headerListener?.onDragOffestChange(offsetTop)
                toolbar?.let {
                    it.offsetTopAndBottom(-diff)
                }
                layout.offsetTopAndBottom(diff)
            }
            animator.addListener(object :Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    springbackAniming=false
                    Logger2.d("zf","onAnimationEnd :"+ offsetTop+",hideHeight = $hideHeight")
                    if(end== -hideHeight){
                        headerListener?.onSpringBackToRefreshEnd(offsetTop)
                    }else if(end== 0){
                        headerListener?.onSpringBackToNormalEnd(offsetTop)
                    }

                }

                // Handled like the end, so the flag and header state still settle.
                override fun onAnimationCancel(animation: Animator?) {
                    springbackAniming=false
                    Logger2.d("zf","onAnimationCancel :"+ offsetTop)
                    if(end== -hideHeight){
                        headerListener?.onSpringBackToRefreshEnd(offsetTop)
                    }else if(end==0){
                        headerListener?.onSpringBackToNormalEnd(offsetTop)
                    }
                }

                override fun onAnimationStart(animation: Animator?) {
                    Logger2.d("zf","onAnimationStart :"+ offsetTop)
                    if(end== -hideHeight){
                        headerListener?.onSpringBackToRefreshStart(offsetTop)
                    }else if(end==0){
                        headerListener?.onSpringBackToNormalStart(offsetTop)
                    }
                }

            })
            animator.start()
        }
    }
    /**
     * Called by the header creator to request a refresh.
     */
    override fun toStartRefresh() {
        startRefresh()
    }

    override fun onRefreshComplete() {
        Logger2.e("zf","onRefreshComplete")
        springbackToNormal()
    }
    /**
     * Registers this behavior as the creator's listener, so its refresh requests and completion
     * reach startRefresh and springbackToNormal.
     */
    fun setRefreshHeaderCreator(mRefreshHeaderCreator: DefaultRefreshHeaderCreator){
        mRefreshHeaderCreator.setRefreshListener(this)
        this.mRefreshHeaderCreator=mRefreshHeaderCreator
    }
    /**
     * Every callback has an empty default, so an implementer overrides only what it needs; each
     * receives offsetTop, which is negative while pulled.
     */
    interface HeaderListener{
        fun onDragOffestChange(offest: Int) {}

        fun onAnimOffestChange(offest: Int){}

        fun onSpringBackToRefreshStart(offest: Int) {}
        fun onSpringBackToRefreshEnd(offest: Int) {}

        fun onSpringBackToNormalStart(offest: Int) {}
        fun onSpringBackToNormalEnd(offest: Int) {}
    }
}
