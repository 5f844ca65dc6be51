/*
 * Shows a quick-comment icon on the first feed item that sits wholly inside a vertical band of the
 * screen once the list stops scrolling, and hides tracked icons that scroll fully out of that
 * band. The RecyclerView scroll listener drives both paths: an idle state posts a delayed message
 * that CommentHandler turns into showQuickCommentIcon, while each scroll step runs hideOnScroll.
 * Both paths first recompute parentTop and parentBottom from the host activity type, then compare
 * them with item positions in window coordinates. shownViews links the two paths: a view joins it
 * when its show animation ends and leaves it in hideOnScroll. canShowQuickComment and the
 * fragment's visibility gate every show and hide, and pending messages are removed when the host
 * is destroyed.
 */
package hy.sohu.com.app.timeline.util

import unnamed.FeedBeanUtils
import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.MainActivity
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.rate.RateObjectDetailActivity
import hy.sohu.com.app.circle.view.CircleTogetherActivity
import hy.sohu.com.app.circle.viewmodel.CircleTogetherListGetter
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.common.constant.Constants
import hy.sohu.com.app.common.util.lifecycle2.LifecycleBinder
import hy.sohu.com.app.common.util.lifecycle2.LifecycleListener
import hy.sohu.com.app.common.util.lifecycle2.LifecycleOwner2
import hy.sohu.com.app.profile.view.ProfileActivity
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedHeadContainer
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedOperateView
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseFeedFragment
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.PreferenceHelper
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder
import hy.sohu.com.ui_lib.widgets.PopupTipsView
import unnamed.StatEvent

/**
 * The scroll-driven methods read the lateinit mRecyclerView, so they need an instance built with
 * the three-argument constructor.
 */
class QuickCommentTipsHelper {
    val tag = QuickCommentTipsHelper::class.java.simpleName
    /**
     * These codes are the Message.what values, so removeMessages can cancel each kind of pending
     * message on its own.
     */
    val msgDismiss = 1
    val msgShowPopup = 2
    val msgShowIcon = 3
    lateinit var mRecyclerView: RecyclerView

    var context: Context? = null
    /**
     * Holds operate views whose show animation has finished, and being a set it keeps each view
     * once. Entries are removed only in hideOnScroll.
     */
    var shownViews: HashSet<HyFeedOperateView> = HashSet()
    var fragment: BaseFragment? = null
    /**
     * parentTop and parentBottom are window y coordinates, because they are compared with
     * getLocationInWindow results.
     */
    var parentTop = 0
    var parentBottom = 0
    var popupView: PopupTipsView? = null

    private var scrolling = false

    var handler: CommentHandler? = null

    companion object {
        /**
         * These delays live in the companion, so a change affects every instance. scheduleShowIcon
         * waits hideDelay after the list goes idle.
         */
        var showDelay = 420L
        var hideDelay = 450L
    }

    /**
     * Sets only the context, the handler and the destroy listener. There is no recycler view or
     * fragment, so the fragment-visibility checks fail.
     */
    constructor(context: Context) {
        init(context)
    }

    constructor(context: Context, recyclerView: RecyclerView, fragment: BaseFragment) {
        init(context)
        this.mRecyclerView = recyclerView
        this.fragment = fragment

        // Bounds are computed here and again before each visibility check, so a hot feed list that
        // arrives later, or a tab switch in MainActivity, moves them.
        updateParentBounds()

        // Scroll movement and the idle state are handled separately: every movement step runs a
        // hide pass and cancels a pending dismiss, and only the idle state schedules a show.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Logger2.b(tag, "onScrollStateChanged:$newState")

                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        scheduleShowIcon()
                    }
                    else -> {
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrolling = false
                hideOnScroll()
                handler?.removeMessages(msgDismiss)
            }
        })
    }

    /**
     * Chooses the band by the concrete context type, and the first matching branch wins. For
     * example, CircleTogetherActivity with a hot feed list gets top = dp2px(44+45+35+40+15) =
     * dp2px(179) and the full screen height as bottom. A MainActivity feed tab gets bottom =
     * screen height - dp2px(62).
     */
    private fun computeParentBounds(): Pair<Int, Int> {
        var top = 0
        var bottom = 0

        when (context) {
            is CircleTogetherActivity -> {
                if (hasHotFeedList()) {
                    top = DensityUtils.dp2px(context, 44f + 45f + 35f + 40f + 15f)
                    bottom = getScreenHeight()
                } else {
                    top = DensityUtils.dp2px(context, 44f + 45f + 35f)
                    bottom = getScreenHeight()
                }
            }
            is MainActivity -> {
                // The explicit cast is needed because context is a mutable property, so the when
                // branch cannot smart-cast it.
                val ac = context as MainActivity
                if (ac.isInFeedTab()) {
                    if (hasHotFeedList()) {
                        top = DensityUtils.dp2px(context, 44f + 45f + 35f + 40f + 15f)
                        bottom = getScreenHeight() - DensityUtils.dp2px(context, 49f + 13f)
                    } else {
                        top = DensityUtils.dp2px(context, 44f + 45f + 35f)
                        bottom = getScreenHeight() - DensityUtils.dp2px(context, 49f + 13f)
                    }
                } else {
                    // Outside the feed tab only the top changes, to dp2px(50). The bottom inset
                    // stays the same as in the feed tab.
                    top = DensityUtils.dp2px(context, 44f + 6f)
                    bottom = getScreenHeight() - DensityUtils.dp2px(context, 49f + 13f)
                }
            }
            is ProfileActivity -> {
                top = DensityUtils.dp2px(context, 44f + 45f)
                bottom = getScreenHeight()
            }
            is RateObjectDetailActivity -> {
                // Here the top is the sum of two separate conversions, and the bottom is inset by
                // dp2px(59).
                top = DensityUtils.dp2px(context, 50f) + DensityUtils.dp2px(context, 44f)
                bottom = getScreenHeight() - DensityUtils.dp2px(context, 59f)
            }
            else -> {
                top = DensityUtils.dp2px(context, 44f)
                bottom = getScreenHeight()
            }
        }
        return top to bottom
    }

    private fun updateParentBounds() {
        val parentBounds = computeParentBounds()
        parentTop = parentBounds.first
        parentBottom = parentBounds.second
    }

    /**
     * Bounds are refreshed first, so a tab switch or a hot list that loads mid-scroll is reflected
     * in this pass.
     */
    private fun hideOnScroll() {
        updateParentBounds()
        val it = shownViews.iterator()
        while (it.hasNext()) {
            val feedOperateView = it.next()
            val location = IntArray(2)
            feedOperateView.getLocationInWindow(location)
            // Only the bottom edge of the operate view is computed here. Its top edge comes
            // straight from location[1] in the test below.
            val childBottom = location[1] + feedOperateView.height
            Logger2.b(
                tag,
                "hide:" + childBottom + ":" + parentTop + ":" + location[1] + ":" + parentBottom + ":" + shownViews.size
            )

            // An item is dropped only once it lies fully outside the bars: its bottom at or above
            // parentTop, or its top at or below parentBottom, and only when it can be hidden now.
            // A partly visible icon stays.
            // Removing through the iterator keeps this loop valid while the set shrinks.
            if (childBottom <= parentTop || location[1] >= parentBottom) {
                Logger2.b(tag, "hide:")
                hideCommentIcon(feedOperateView)
                if (canShowQuickComment() && fragment?.isFragmentVisible == true) {
                    it.remove()
                }
            }
        }
    }

    /**
     * getRealMetrics reports the full display height. A null context makes the non-null cast
     * throw, which lands in the same fallback as any other exception.
     */
    private fun getScreenHeight(): Int {
        var screenHeight:Int
        try {
            val dm = DisplayMetrics()
            (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(dm)
            screenHeight = dm.heightPixels
        } catch (e: Exception) {
            e.printStackTrace()
            screenHeight = DensityUtils.getScreenHeight(context)
        }
        return screenHeight
    }

    //use for compute the position of circlealltimeline
    private fun hasHotFeedList(): Boolean {
        // Returns true only when the fragment is a BaseFeedFragment whose dataBinder is a
        // CircleTogetherListGetter with a non-null circleDetail holding a non-empty hotFeedList.
        // In every other case it returns false.
        var hasHotFeedList = false
        if (fragment is BaseFeedFragment<*,*>) {
            val base = fragment as BaseFeedFragment<*, *>
            if (base.dataBinder is CircleTogetherListGetter) {
                val binder = base.dataBinder as CircleTogetherListGetter
                val circleDetail = binder.circleDetail
                if (circleDetail != null) {
                    val hotFeedList = circleDetail.hotFeedList
                    hasHotFeedList =  (hotFeedList != null && !hotFeedList.isEmpty())
                }
            }
        }

        return hasHotFeedList
    }

    /**
     * The handler is built on the main looper, so delayed messages run on the UI thread. When the
     * host is destroyed, all three message kinds are removed, so no show runs after that.
     */
    fun init(context: Context) {
        this.context = context
        val looper: Looper = this.context!!.mainLooper
        handler = CommentHandler(looper)

        LifecycleBinder.bindLifecycle(this.context, object : LifecycleListener {
            override fun onStateChanged(owner: LifecycleOwner2?, event: Constants.ActivityEvent?) {
                if (event == Constants.ActivityEvent.DESTORY) {
                    Logger2.b(tag, "bindLifecycle: destroy")
                    handler?.removeMessages(msgDismiss)
                    handler?.removeMessages(msgShowPopup)
                    handler?.removeMessages(msgShowIcon)
                }
            }
        })
    }

    fun bindCommentView(view: View, numberPrefer: Int) {

    }

    fun release() {
    }

    @SuppressLint("HandlerLeak")
    inner class CommentHandler : Handler {
        constructor(looper: Looper) : super(looper) {}
        constructor(looper: Looper, callback: Callback?) : super(looper, callback) {}

        /**
         * Only msgShowIcon leads to an action here, and it starts a fresh show attempt that
         * re-reads the current layout.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == msgShowIcon) {

                showQuickCommentIcon()

            }
        }
    }

    /**
     * Builds a StatEvent with type 63 and hands it to the ReportManager singleton. The !! makes it
     * throw if getInstance returns null.
     */
    fun reportQuickComment() {
        val reportEvent = StatEvent()
        reportEvent.type = 63
        ReportManager.getInstance()!!.report(reportEvent)
    }

    /**
     * Scans the attached children in index order and returns the first operate view whose span,
     * from the bottom of the header to the bottom of the operate row, fits inside the band. The
     * pair's first value is true whenever the result is non-null, and null means no candidate was
     * found. Example: with parentTop 300 and parentBottom 2000, a header at y 280 with height 40
     * gives childTop 320, and an operate view at y 900 with height 120 gives childBottom 1020, so
     * that item wins.
     */
    private fun findIdleFeedItem(): Pair<Boolean,HyFeedOperateView?>? {
        updateParentBounds()
        for (i in 0 until mRecyclerView.childCount) {
            val child: View = mRecyclerView.getChildAt(i)
            // Children without a HyBaseViewHolder, a NewFeedBean, a real feed, or both the header
            // and operate views are skipped rather than ending the scan.
            if (mRecyclerView.getChildViewHolder(child) !is HyBaseViewHolder<*>) {
                Logger2.b(tag, "is not baseviewholder $i")
                continue
            }
            val holder = mRecyclerView.getChildViewHolder(child) as HyBaseViewHolder<*>
            val feedBean = holder.data
            if (feedBean !is NewFeedBean) {
                Logger2.b(tag, "is not newfeedbean$i")
                continue
            }
            if (!FeedBeanUtils.isRealFeed(feedBean)) {
                Logger2.b(tag, "is not realfeed$i")
                continue
            }
            val headerView = child.findViewById<HyFeedHeadContainer>(R.id.feed_item_header)
            val operateView = child.findViewById<HyFeedOperateView>(R.id.feed_item_operate)
            if (headerView == null || operateView==null)
                continue
            val headerLocation = IntArray(2)
            headerView.getLocationInWindow(headerLocation)
            val operateLocation = IntArray(2)
            operateView.getLocationInWindow(operateLocation)
            //判断评论icon显示区域是否在顶栏下方和底栏上方
            val childTop = headerLocation[1] + headerView.height
            val childBottom = operateLocation[1] + operateView.height
            val childInParent = childTop >= parentTop && childBottom <= parentBottom
            Logger2.b(
                tag,
                "onScrollStateChanged idel parentTop:" + parentTop + "parentBottom:" +
                        parentBottom + "childTop:" + childTop + "childBottom:" + childBottom+" childInParent:"+childInParent
            )
            if(childInParent){
                return true to operateView
            }
        }

        return null
    }

    /**
     * 尝试开始显示
     */
    fun showQuickCommentIcon() {
        // The checks run in this order: the page is allowed, then a candidate item exists, then
        // the fragment is visible. Each failure logs a different tag before returning.
        if(!canShowQuickComment()) {
            Logger2.b(tag, "showQuickCommentIconAnim1")
            return
        }
        val addCommentViewPair = findIdleFeedItem()
        if(addCommentViewPair == null || !addCommentViewPair.first){
            Logger2.b(tag, "showQuickCommentIconAnim2")
            return
        }
        if(fragment==null || !fragment!!.isFragmentVisible){
            Logger2.b(tag, "showQuickCommentIconAnim3")
            return
        }
        // The view is tracked only when the animation ends. A show that never ends is not in
        // shownViews, so hideOnScroll will not hide it.
        addCommentViewPair.second?.showIcon(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                shownViews.add(addCommentViewPair.second!!)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Message.obtain takes a message from the pool. An earlier pending msgShowIcon is not removed
     * here.
     */
    fun scheduleShowIcon(){
        var msg: Message = Message.obtain()
        msg.what = msgShowIcon
        handler?.sendMessageDelayed(msg,hideDelay)
    }
    /**
     * 尝试隐藏messageicon
     */
    fun hideCommentIcon(view: HyFeedOperateView) {
        // If this returns early, hideOnScroll keeps the view in shownViews, so a later scroll can
        // still hide it.
        if(!canShowQuickComment()) {
            Logger2.b(tag, "hideQuickCommentIconAnim1")
            return
        }
        if(fragment==null || !fragment!!.isFragmentVisible){
            Logger2.b(tag, "hideQuickCommentIconAnim2")
            return
        }
        // Reached only when both guards pass, which is exactly the case in which hideOnScroll also
        // drops the view from shownViews.
        view.hideIcon()
    }

    /**
     * Gives up once the stored count reaches 3 or the clicked flag is set. Otherwise it posts
     * msgShowPopup after 2000 ms, with the count in arg1 and the view in obj. The count is not
     * incremented here, and the destroy listener removes this message too.
     */
    fun showCommentPopupInDetail(commentView: View) {
        val count =  PreferenceHelper.getInstance().getInt("sp_key_quick_comment_tips_count")
        Logger2.b(tag,"showQuickCommentPopwindowInDetail $count")
        if (count >= 3) {//最多展示3次
            return
        }
        if(PreferenceHelper.getInstance().getBoolean("sp_key_quick_comment_clicked")){
            return
        }

        val msg = Message.obtain()
        msg.what = msgShowPopup
        msg.arg1 = count
        msg.obj = commentView
        handler?.sendMessageDelayed(msg, 2000)
        Logger2.b("alex", "QuickCommentTipsRunnable $count${Thread.currentThread().name}")
    }

    /**
     * Description:页面是否允许显示评论tips
     */
    fun canShowQuickComment(): Boolean {
        // True only for CircleTogetherActivity, RateObjectDetailActivity, or MainActivity while
        // its feed tab is active. ProfileActivity and every other host return false, even though
        // computeParentBounds gives them bounds.
        return context is CircleTogetherActivity
                || context is RateObjectDetailActivity
                || ((context is MainActivity) && (context as MainActivity).isInFeedTab())
    }
}
