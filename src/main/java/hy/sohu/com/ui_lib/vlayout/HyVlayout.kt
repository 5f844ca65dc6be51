/*
 * Extends RecyclerView with pull-to-refresh and load-more, using a VirtualLayoutManager and one
 * DelegateAdapter that chains sub-adapters: a one-row refresh header first, caller adapters in the
 * middle and a one-row load-more footer last. Pulling down at the top grows the header's height
 * through the touch listener. On release the header animates either to refreshDistance, which
 * drives the header's callbacks, or back to 1 px. The header's onRefreshStarted callback is what
 * starts a refresh, and reaching the bottom, by touch or scroll, starts a load-more. Integer codes
 * track both flows: refreshState 5 is idle and 4 refreshing; moreState 1 is ready, 2 loading, 3 no
 * more, and 6 no more with short content.
 */
package hy.sohu.com.ui_lib.vlayout

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.loading.LoadingViewSns
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import hy.sohu.com.ui_lib.R

import hy.sohu.com.app.HyApp
import hy.sohu.com.ui_lib.loading.LoadingUtils
import unnamed.Logger2
import unnamed.PullRefreshHeader
import unnamed.ResourceIds3

class HyVlayout : RecyclerView {
    /**
     * Receives onRefresh and onLoadMore; while it is null, both flows still change state but no
     * one is told.
     */
    var loadlistenr: RefreshListener? = null

    interface RefreshListener {
        fun onRefresh()
        fun onLoadMore()
    }

    /**
     * Read only in onScrolled: when false, the first scroll callback does not auto-start a
     * load-more if the content fits on screen.
     */
    var atuoLoadMore = true

    /**
     * When true, onScrolled treats the list as at the bottom one screen height
     * (PRE_MORELOAD_DISTANCE) before the real end.
     */
    var supportPreMoreLoad = false

    /**
     * Setting true attaches the touch and scroll listeners. Setting false later does not detach
     * them, but the touch listener checks this flag before it resizes the header.
     */
    var refreshEnable = false
        set(value) {
            field = value
            if (value) {
                setupListeners()
            }
        }
    /**
     * Y of the previous touch event, so each move yields the distance since the last one.
     */
    var lastY = 0f
    lateinit var adapters: DelegateAdapter
    /**
     * Only startRefresh sets 4 and only resetRefresh sets 5 again, so the host must call
     * resetRefresh when its refresh ends, or both load-more paths stay blocked.
     */
    var refreshState = 5
    /**
     * After startLoadMore sets 2, only the host's onLoadFinished makes it 1 or 3 again, and until
     * then neither load-more path fires.
     */
    var moreState = 1
    lateinit var loadMoreAdapter: LoadMoreAdapter
    lateinit var refreshAdapter: RefreshAdapter
    lateinit var refreshHeader: View
    /**
     * Current header height in pixels; 1 is the resting value, and only resetRefresh animates it
     * down to 0.
     */
    var refreshOffset = 1f
    /**
     * Replaced by the measured header height in initRefreshHeader; also the height the header
     * snaps to on release.
     */
    var refreshDistance = DensityUtils.dp2px(HyApp.context, 50.0f)
    var limitDistance = DensityUtils.dp2px(HyApp.context, 500.0f)
    /**
     * Damping applied to finger travel while pulling the header.
     */
    var refreshRatio = 0.4f
    var PRE_MORELOAD_DISTANCE = DensityUtils.getScreenHeight(HyApp.context)
    /**
     * Natural height of the footer layout, measured in initFooter; used for states 2 and 3, while
     * other states shrink the footer to 1 px.
     */
    var footerHeight = 1
    /**
     * Kept so a new animation can detach and cancel the one before it.
     */
    private var runningOffsetAnimator: ValueAnimator? = null
    lateinit var mRefreshHeaderCreator: PullRefreshHeader

    /**
     * Property initializers run after the RecyclerView constructor and before this body, so the
     * DensityUtils defaults exist first. initRefreshHeader must run before initFooter, so the
     * refresh adapter sits at index 0 and the load-more adapter after it.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val virtualLayoutManager = VirtualLayoutManager(context)
        layoutManager = virtualLayoutManager
        loadMoreAdapter = LoadMoreAdapter(context)
        refreshAdapter = RefreshAdapter(context)
        adapters = DelegateAdapter(virtualLayoutManager, true)
        initRefreshHeader()
        initFooter()
    }

    fun setRefreshAndLoadMoreListener(listener: RefreshListener) {
        this.loadlistenr = listener
    }

    /**
     * Null adapters are ignored. The index is a position in the DelegateAdapter's chain, so index
     * 0 puts the adapter before the refresh header.
     */
    fun insertAdapter(index: Int, adapter: DelegateAdapter.Adapter<*>?): HyVlayout {
        adapter?.let {
            adapters.addAdapter(index, it)
        }
        return this
    }

    /**
     * Inserts before the load-more adapter when it is last, so the footer stays at the end; with
     * only the header and footer present, the count of 2 gives index 1, between them.
     */
    fun addAdapter(adapter: DelegateAdapter.Adapter<*>?): HyVlayout {
        val index = when {
            adapters.getAdaptersCount() > 0 -> {
                if (adapters.findAdapterByIndex(adapters.getAdaptersCount() - 1) is LoadMoreAdapter) {
                    adapters.getAdaptersCount() - 1
                } else {
                    adapters.getAdaptersCount()
                }
            }
            else -> {
                0
            }
        }
        insertAdapter(index, adapter)
        return this
    }

    fun removeAdapter(adapter: DelegateAdapter.Adapter<*>?) {
        adapters.removeAdapter(adapter)
    }

    /**
     * Until this sets the RecyclerView adapter, nothing added to the chain is shown.
     */
    fun applyAdapters(): HyVlayout {
        adapter = adapters
        return this
    }

    /**
     * For the host to call after each onLoadMore: true returns to ready (1), false to no more (3).
     */
    fun onLoadFinished(hasMore: Boolean) {
        moreState = when (hasMore) {
            true -> {
                1
            }
            else -> {
                3
            }
        }
        scheduleMoreStateUpdate()
    }

    /**
     * Posted, so the short-content check and the footer rebind run later on the UI thread, not
     * inside the caller.
     */
    fun scheduleMoreStateUpdate() {
        post {
            // no more data while the content doesn't fill the list: the footer stays collapsed
            if (moreState == 3 && isContentShort(this)) {
                moreState = 6
            }
            loadMoreAdapter.setState(moreState)
        }
    }

    /**
     * Ends a refresh: state goes back to idle, and the header animates to 0, so the animator
     * listener plays the idle animation; the header is then told the refresh is complete.
     */
    fun resetRefresh() {
        refreshState = 5
        animateRefreshOffset(0f)
        mRefreshHeaderCreator.onRefreshComplete()
    }

    /**
     * A single footer row whose look depends on state; setState rebinds row 0, so updateState runs
     * with the new value.
     */
    inner class LoadMoreAdapter constructor(var context: Context) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
        private var state = 1
        override fun onCreateLayoutHelper(): LayoutHelper {
            return LinearLayoutHelper()
        }

        /**
         * Differs from the header's 10002, so footer and header rows get different view types.
         */
        override fun getItemViewType(position: Int) = 10001

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadMoreViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.layout_load_more, parent, false)
            return LoadMoreViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindLoadMore(holder as LoadMoreViewHolder, position)
        }

        fun bindLoadMore(holder: LoadMoreViewHolder, position: Int) {
            holder.updateState(state)
        }

        override fun getItemCount() = 1

        fun setState(state: Int) {
            this.state = state
            notifyItemChanged(0)
        }
    }

    inner class LoadMoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val loadingView: LoadingViewSns = itemView.findViewById(R.id.loading_view)
        val loadingText: TextView = itemView.findViewById(R.id.tvLoading)
        val noMoreText: TextView = itemView.findViewById(R.id.tvNoMore)

        /**
         * State 3 stops the loader and shows the no-more text, state 2 shows the running loader,
         * and any other value (1 or 6) shrinks the row to 1 px. The height is rewritten each time
         * because the same holder is rebound across states.
         */
        fun updateState(state: Int) {
            when (state) {
                3 -> {
                    LoadingUtils.stopLoading(loadingView)
                    loadingView.visibility = View.GONE
                    loadingText.visibility = View.GONE
                    noMoreText.visibility = View.VISIBLE
                    val params = itemView.layoutParams as RecyclerView.LayoutParams
                    params.height = footerHeight
                    itemView.layoutParams = params
                }
                2 -> {
                    loadingView.visibility = View.VISIBLE
                    LoadingUtils.startLoading(loadingView)
                    loadingText.visibility = View.VISIBLE
                    noMoreText.visibility = View.GONE
                    val params = itemView.layoutParams as RecyclerView.LayoutParams
                    params.height = footerHeight
                    itemView.layoutParams = params
                }
                else -> {
                    val params = itemView.layoutParams as RecyclerView.LayoutParams
                    params.height = 1
                    itemView.layoutParams = params
                }
            }
        }

    }

    /**
     * Inflates a separate copy of the footer only to measure it: measure(0, 0) is UNSPECIFIED both
     * ways, giving the layout's natural height. Inflating with this as the parent yields
     * RecyclerView.LayoutParams, which the cast needs.
     */
    fun initFooter() {
        val itemView = LayoutInflater.from(context).inflate(R.layout.layout_load_more, this, false)
        itemView.measure(0, 0)
        footerHeight = itemView.measuredHeight
        Logger2.log("zf", "footerHeight = $footerHeight")
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        params.height = 1
        itemView.layoutParams = params
        adapters.addAdapter(loadMoreAdapter)
    }


    /**
     * createView must return a view, or the !! throws. The measured height becomes
     * refreshDistance, and the header starts at 1 px, hidden but present as the chain's first row.
     */
    fun initRefreshHeader() {
        mRefreshHeaderCreator = PullRefreshHeader()
        refreshHeader = mRefreshHeaderCreator.createView(context, this)!!
        refreshHeader.measure(0, 0)
        refreshDistance = refreshHeader.measuredHeight
        Logger2.log("zf", "refreshDistance = $refreshDistance")
        val params = refreshHeader.layoutParams as RecyclerView.LayoutParams
        params.height = 1
        refreshHeader.layoutParams = params
        mRefreshHeaderCreator.addListener(object : PullRefreshHeader.PullListener {
            override fun onRefreshStarted() {
                Logger2.log("zf", "refreshData")
                when {
                    // A refresh starts only when none is running and no load-more is in flight
                    // (moreState 2); while only a load-more is in flight the header is collapsed
                    // at once, so a refresh and a load-more never run together.
                    refreshState == 5 && moreState != 2 -> {
                        startRefresh()
                    }
                    refreshState == 5 -> {
                        resetRefresh()
                    }
                }
            }

            override fun onPullProgress(progress: Float) {
            }

        })
        adapters.addAdapter(refreshAdapter)
    }

    /**
     * onCreateViewHolder always wraps the one refreshHeader view, so the row shows whatever height
     * the touch listener or animator sets; binding has nothing to do.
     */
    inner class RefreshAdapter constructor(var context: Context) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateLayoutHelper(): LayoutHelper {
            return LinearLayoutHelper()
        }

        override fun getItemViewType(position: Int) = 10002

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RefreshViewHolder {
            return RefreshViewHolder(refreshHeader)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindRefresh(holder as RefreshViewHolder, position)
        }

        fun bindRefresh(holder: RefreshViewHolder, position: Int) {
        }

        override fun getItemCount() = 1
    }

    inner class RefreshViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Touch drives the header while pulling and starts a load-more at the bottom; the scroll
     * listener covers load-more from flings and programmatic scrolls.
     */
    fun setupListeners() {
        setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Returns false so RecyclerView still receives the gesture.
                    lastY = event.y
                    false
                }
                MotionEvent.ACTION_MOVE -> {
                    val offset = computeVerticalScrollOffset()
                    val distanceY = event.y - lastY
                    lastY = event.y
                    Logger2.log("zf", "ACTION_MOVE offset = $offset")
                    // Only when the list is at its top and the finger moves down. lastY advances
                    // on every move, so distanceY is measured from the previous move or from
                    // ACTION_DOWN.
                    if (offset <= 0 && distanceY > 0f) {
                        if (refreshEnable) {
                            // With a ratio of 0.4, a 30 px move grows the header by 12 px, up to
                            // limitDistance.
                            refreshOffset += distanceY * refreshRatio
                            if (refreshOffset > limitDistance) {
                                refreshOffset = limitDistance.toFloat()
                            }
                            Logger2.log("zf", "\u4e0b\u62c9\u5237\u65b0 refreshOffset = $refreshOffset")
                            mRefreshHeaderCreator.onPull(refreshOffset, 1, refreshDistance)
                            val params = refreshHeader.layoutParams as RecyclerView.LayoutParams
                            params.height = refreshOffset.toInt()
                            refreshHeader.layoutParams = params
                            lastY = event.y
                            // Consuming the move keeps RecyclerView from scrolling while the
                            // header is resized.
                            return@setOnTouchListener true
                        }
                    } else if (refreshOffset > 1f && distanceY < 0f) {
                        if (refreshEnable) {
                            Logger2.log("zf", "\u4e0b\u62c9\u51farefreshHeader\u540e\uff0c\u624b\u6307\u5411\u4e0a\u6ed1\u52a8 refreshOffset = $refreshOffset")
                            refreshOffset += distanceY * refreshRatio
                            if (refreshOffset < 1f) {
                                refreshOffset = 1f
                            }
                            mRefreshHeaderCreator.onPull(refreshOffset, 1, refreshDistance)
                            val params = refreshHeader.layoutParams as RecyclerView.LayoutParams
                            params.height = refreshOffset.toInt()
                            refreshHeader.layoutParams = params
                            lastY = event.y
                            return@setOnTouchListener true
                        }
                    } else if (isAtBottom(this, 0) && distanceY < 0f) {
                        if (refreshState == 5 && moreState == 1) {
                            startLoadMore()
                        }
                        return@setOnTouchListener true
                    }
                    false
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Past refreshDistance, or while a refresh runs, the header snaps to exactly
                    // refreshDistance, which the animator listener treats as release-to-refresh;
                    // otherwise it returns to 1, which fires neither header callback.
                    if (refreshOffset > refreshDistance || refreshState != 5) {
                        animateRefreshOffset(refreshDistance.toFloat())
                    } else {
                        animateRefreshOffset(1f)
                    }
                    false
                }
                else -> false
            }
        }

        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var isFirstScroll = true

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // isFirstScroll turns false after the first callback of any kind, so the short-content
            // opt-out applies once. RecyclerView also calls onScrolled with 0, 0 after a layout
            // changes the visible range, so a short list can reach this without any scroll.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val preDistance = if (supportPreMoreLoad) PRE_MORELOAD_DISTANCE else 0
                when {
                    refreshState != 5 -> {
                    }
                    moreState == 1 && isAtBottom(recyclerView, preDistance) -> {
                        if (isContentShort(recyclerView) && !atuoLoadMore && isFirstScroll) {
                        } else {
                            startLoadMore()
                        }
                    }
                }
                isFirstScroll = false
            }

        })
    }

    /**
     * True when the list is at its top and also at its bottom, so the whole content fits in the
     * viewport.
     */
    fun isContentShort(recyclerView: RecyclerView): Boolean {
        val scrollOffset = recyclerView.computeVerticalScrollOffset()
        val isBottom = isAtBottom(recyclerView, 0)
        Logger2.log("zf", "scrollOffset = $scrollOffset, isBottom = $isBottom")
        return scrollOffset <= 0 && isBottom
    }


    /**
     * Adds the visible extent, the offset and the look-ahead, then compares them with the total
     * range. With extent 1000, offset 500 and range 2400, distance 0 gives false; distance 1920
     * gives true, since 3420 >= 2400.
     */
    fun isAtBottom(recyclerView: RecyclerView, distance: Int): Boolean {
        val isReachBottomEdge: Boolean
        val scrollMerge = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
        Logger2.log("zf__", "scrollMerge = ${scrollMerge}, scrollRange = ${recyclerView.computeVerticalScrollRange()}")
        isReachBottomEdge = scrollMerge + distance >= recyclerView.computeVerticalScrollRange()
        return isReachBottomEdge
    }

    /**
     * Listeners are removed before cancel, so the old animator's cancel does not fire header
     * callbacks for its own target. The new animator starts from the current offset, lasts 300 ms
     * and writes refreshOffset and the header height on each frame.
     */
    fun animateRefreshOffset(target: Float) {
        runningOffsetAnimator?.removeAllListeners()
        runningOffsetAnimator?.cancel()
        val offsetAnimator = ValueAnimator.ofFloat(refreshOffset, target)
        runningOffsetAnimator = offsetAnimator
        offsetAnimator.duration = 300
        offsetAnimator.addUpdateListener { animation ->
            refreshOffset = animation.animatedValue as Float
            val params = refreshHeader.layoutParams as RecyclerView.LayoutParams
            params.height = refreshOffset.toInt()
            refreshHeader.layoutParams = params
        }
        offsetAnimator.addListener(RefreshAnimatorListener(target, this))
        offsetAnimator.start()
    }

    /**
     * Picks header callbacks by the animation's target: refreshDistance means release-to-refresh
     * and 0 means idle after resetRefresh. Exact float comparison holds because the targets come
     * from the same refreshDistance.toFloat(). It is a nested class, not an inner one, so it
     * reaches the view through vlayout.
     */
    private class RefreshAnimatorListener constructor(private val endTranslationY: Float, private val vlayout: HyVlayout) : Animator.AnimatorListener {
        fun notifyAnimationEnd() {
            if (endTranslationY == vlayout.refreshDistance.toFloat()) {
                vlayout.mRefreshHeaderCreator.onRefreshing()
            } else if (endTranslationY == 0f) {
                vlayout.mRefreshHeaderCreator.playIdleAnimation()
            }
        }

        /**
         * Reports the release offset, since the update listener has not yet changed refreshOffset.
         */
        override fun onAnimationStart(animation: Animator) {
            if (endTranslationY == vlayout.refreshDistance.toFloat()) {
                vlayout.mRefreshHeaderCreator.onReleaseToRefresh(vlayout.refreshOffset, 2)
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            notifyAnimationEnd()
        }

        /**
         * A cancel while this listener is still attached runs the same end handling as a finished
         * animation.
         */
        override fun onAnimationCancel(animation: Animator) {
            notifyAnimationEnd()
        }

        override fun onAnimationRepeat(animation: Animator) {}

    }


    /**
     * State moves to 4 before the callback, so a later onRefreshStarted from the header finds a
     * refresh running and does nothing.
     */
    private fun startRefresh() {
        refreshState = 4
        loadlistenr?.onRefresh()
    }

    /**
     * State 2 is set before the callback, which blocks both load-more paths and any new refresh
     * until onLoadFinished; the footer shows the loader on the posted update.
     */
    private fun startLoadMore() {
        moreState = 2
        scheduleMoreStateUpdate()
        loadlistenr?.onLoadMore()
    }

    companion object
}
