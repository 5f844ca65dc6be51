/*
 * Tracks which list rows have been on screen long enough and reports them to a listener in
 * batches, either as one flat list or split under integer group keys. Rows enter collectDatas when
 * their holder attaches, when updateScrollOffset picks them up, or through addCollectItem. They
 * get a start time once at least visibleRatio of their height or width shows, and move to
 * pendingList or pendingGroupMap after minDuration if the filter or group checker accepts them.
 * flushExposure, flushPending and ExposureRunnable hand the pending batches to exposeListener or
 * groupListener and empty them. Scroll events, data inserts and changes, detaches and host
 * RESUME/PAUSE events drive those calls, and one shared Handler delays rescans by DELAY_MS.
 */
package hy.sohu.com.app.common.base.adapter

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.common.constant.Constants
import hy.sohu.com.app.common.util.AppConfig
import hy.sohu.com.app.common.util.lifecycle2.LifecycleBinder
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.TimeUtils2
import hy.sohu.com.comm_lib.utils.hasFlag
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import java.lang.ref.WeakReference
import event.ExposureBusEvent

/**
 * Description: <设置曝光功能> <br>
 *      分普通和分组两种模式，exposeType:
 *          1  竖向曝光. 上下滑动
 *          其他 横向曝光. 左右滑动
 *
 *      通过 setExposureFunc 或 setGroupExposureFunc 设置监听。如果否，默认不曝光
 */
abstract class HyBaseExposureAdapter<T, VH : HyBaseViewHolder<T>> : HyBaseNormalAdapter<T, VH> {

    companion object {
        /**
         * Delay before a posted flush or range scan runs; each new post first cancels whatever is
         * still queued on the shared handler, so bursts of events collapse into one run.
         */
        const val DELAY_MS = 200L
        /**
         * Bit tested by flushPending: in flat mode the rows it collects are reported only if
         * flushFlags carries this bit, and in group mode each group key is tested for it instead.
         */
        const val FLAG_TIMEOUT = 1 shl 12   // 4096

        /**
         * Passed to flushExposure on scroll idle and from updateScrollOffset; in group mode a
         * group key for which hasFlag(FLAG_SCROLL_IDLE) holds is flushed on such a call.
         */
        const val FLAG_SCROLL_IDLE = 1 shl 14          // 16384, 滚动idle

        /**
         * When flushExposure gets this flag in group mode, every group is reported whatever its
         * key; resetExposure, PAUSE and the data observers pass it.
         */
        private const val FLAG_DATA_CHANGE = 1 shl 13  // 8192, 数据源change
    }

    // 最小曝光时长(毫秒)
    @IntRange(from = 0, to = 10000)
    var minDuration: Long = 0

    // 已采集, 待判断是否曝光的item
    protected var collectDatas: ArrayList<AdapterItem<T>> = ArrayList()

    // 待曝光数据
    protected var pendingList: ArrayList<AdapterItem<T>> = ArrayList()
    /**
     * Keyed by the ids groupChecker returns; one item can sit in several lists when the checker
     * returns several keys.
     */
    protected var pendingGroupMap: MutableMap<Int, ArrayList<AdapterItem<T>>> = HashMap()

    /**
     * Decides, on every path, whether pendingList with exposeListener or pendingGroupMap with
     * groupListener is used; whichever setter ran last wins.
     */
    private var useGroupExposure: Boolean = false
    /**
     * Set to true only when registerLifecycle finds a host fragment or FragmentActivity; otherwise
     * it stays false and the next setter call tries again.
     */
    var lifecycleRegistered = false

    // 曝光适配的item的可视比例.默认百分1
    @FloatRange(from = 0.0, to = 1.0)
    var visibleRatio: Float = 0.01f

    /**
     * Receives pendingList itself, which flushExposure, flushPending and ExposureRunnable clear
     * right after the call, so a listener that keeps the items must copy them.
     */
    var exposeListener: ((ArrayList<AdapterItem<T>>) -> Unit)? = null
    /**
     * Gets a group key and that group's list; the entry is removed from pendingGroupMap after the
     * call.
     */
    var groupListener: ((Int, List<AdapterItem<T>>) -> Unit)? = null // 分组曝光监听

    /**
     * Used in flat mode only; an item it rejects stays in collectDatas during moveExposedToPending
     * and is checked again on the next scroll.
     */
    var filter: ((AdapterItem<T>) -> Boolean)? = null // 曝光过滤需求

    /**
     * A null checker or an empty result puts the item in no group, yet moveExposedToPending,
     * flushExposure and exposeHolder still drop it from collectDatas.
     */
    var groupChecker: ((AdapterItem<T>) -> List<Int>)? = null // 分组判断


    constructor(context: Context) : super(context)

    /**
     * exposeType 1 measures visibility by height and lets the data observer react; any other value
     * measures by width and the observer callbacks do nothing.
     */
    constructor(context: Context, exposeType: Int = 1) : super(context) {
        this.exposeType = exposeType
    }

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the adapter must
     * be created on a looper thread; flushRunnable and ExposureRunnable share it, so clearing it
     * for one cancels the other.
     */
    private val handler = Handler()

    /**
     * scheduleFlush posts whatever this holds, so replacing it changes what the delayed flush
     * does.
     */
    var flushRunnable: Runnable = Runnable {
        flushPending()
    }

    /**
     * Read by flushPending for FLAG_TIMEOUT and by the scroll listener for FLAG_SCROLL_IDLE; both
     * bits are on by default.
     */
    var flushFlags: Int =
        FLAG_SCROLL_IDLE or FLAG_TIMEOUT // scroll idle, timeout

    var exposeType = 1

    /**
     * In flat mode a scroll idle flushes when pendingList exceeds this even without
     * FLAG_SCROLL_IDLE; in group mode flushExposure reports a group larger than this whatever its
     * key, e.g. six items with the default 5.
     */
    var maxPendingCount = 5

    // 设置曝光监听
    fun setExposureFunc(funcExp: ((ArrayList<AdapterItem<T>>) -> Unit), funcFilter: ((AdapterItem<T>) -> Boolean)? = null) {
        // Lifecycle hooks are bound on the first setter call only, so switching modes later reuses
        // the same registration.
        if (!lifecycleRegistered) {
            registerLifecycle()
        }
        useGroupExposure = false
        exposeListener = funcExp
        filter = funcFilter
    }

    fun setGroupExposureFunc(funcTypeExp: ((Int, List<AdapterItem<T>>) -> Unit), funcTypeCheck: ((AdapterItem<T>) -> List<Int>)) {
        if (!lifecycleRegistered) {
            registerLifecycle()
        }
        useGroupExposure = true
        groupListener = funcTypeExp
        groupChecker = funcTypeCheck
    }

    /**
     * 通知数据源变化
     */
    fun resetExposure() {
        // Flushing before clearAll reports the rows that already qualify; the reverse order would
        // silently discard them.
        flushExposure(FLAG_DATA_CHANGE)
        clearAll()
    }

    /**
     * 手动加入待采集的item, 可见时记录开始时间
     */
    fun addCollectItem(item: AdapterItem<T>) {
        // The start time is stamped only if the view already shows enough; otherwise
        // moveExposedToPending stamps it on a later scroll.
        synchronized(collectDatas) {
            collectDatas.add(item)
            if (isVisibleEnough(item)) item.startTime = TimeUtils2.currentTime()
        }
    }

    /**
     * Purpose：手动模拟曝光.
     *
     */
    fun exposeItem(itemExp: AdapterItem<T>) {
        // Every entry equal to itemExp is removed, qualifying or not, so a row seen too briefly is
        // dropped; a qualifying row only reaches pending and is reported at the next flush.
        synchronized(collectDatas) {
            val iterator = collectDatas.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item == itemExp) {
                    // A zero start time means the row never showed enough, so it is discarded
                    // without being exposed.
                    if (item.startTime != 0L && isDurationReached(item)) {
                        if (shouldExpose(item)) {
                            if (useGroupExposure) {
                                // Group mode ignores the filter because shouldExpose returns true;
                                // the checker alone picks the groups.
                                groupChecker?.invoke(item)?.let { lists ->
                                    for (type in lists) {
                                        if (pendingGroupMap[type] == null) {
                                            val li = ArrayList<AdapterItem<T>>()
                                            li.add(item)
                                            pendingGroupMap[type] = li
                                        } else {
                                            pendingGroupMap[type]!!.add(item)
                                        }
                                    }
                                }
                            } else {
                                pendingList.add(item)
                            }
                        }
                    }
                    iterator.remove()
                }
            }
        }
    }

    /**
     * Matches entries by both position and the same itemView instance, so an entry left from a
     * recycled view at that position is not ended by mistake; called on detach to end a row's
     * visible span.
     */
    fun exposeHolder(holder: VH) {
        synchronized(collectDatas) {
            val iterator = collectDatas.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (holder.localPosition == item.position && holder.itemView == item.viewRef?.get()) {
                    if (item.startTime != 0L && isDurationReached(item)) {
                        if (shouldExpose(item)) {
                            if (useGroupExposure) {
                                groupChecker?.invoke(item)?.let {
                                    for (type in it) {
                                        if (pendingGroupMap[type] == null) {
                                            val li = ArrayList<AdapterItem<T>>()
                                            li.add(item)
                                            pendingGroupMap[type] = li
                                        } else {
                                            pendingGroupMap[type]!!.add(item)
                                        }
                                    }
                                }
                            } else {
                                pendingList.add(item)
                            }
                        }
                    }
                    iterator.remove()
                }
            }
        }
    }

    /**
     * The offset from the previous updateScrollOffset call; the difference gives the scroll delta
     * dy.
     */
    var offsetBase = 0.0f

    /**
     * Previous holder position seen by collectHolder, used to mark each new entry as forward or
     * backward.
     */
    private var lastPosition = 0

    /**
     * Child index (not adapter position) queued to be collected on the next updateScrollOffset
     * call; -1 means none is queued.
     */
    var pendingCollectIndex = -1

    /**
     * Requires recyclerView to be set, or the !! throws; negative dy queues rows about to come
     * fully into view, positive dy ends rows whose bottom has passed above the window.
     */
    fun updateScrollOffset(offset: Float) {
        val dy = offset - offsetBase

        (0 until recyclerView!!.childCount).forEach {
            val i = it
            val child = recyclerView!!.getChildAt(i) ?: return@forEach
            val holder = recyclerView!!.getChildViewHolder(child)
            if (holder is HyBaseViewHolder<*>) {
                val r = Rect()
                // Children with no visible part are skipped for both collecting and ending.
                if (!child.getLocalVisibleRect(r)) return@forEach

                //补充收集
                if (i == pendingCollectIndex) {
                    Logger2.debug("zf", "addCollectDatas :$i")
                    collectHolder(holder as VH)
                    pendingCollectIndex = -1
                }

                // If the child is clipped at the bottom but the shift would reveal it fully, the
                // next child is queued; e.g. height 300, r.bottom 250, dy -60 gives 250 < 300 and
                // 310 >= 300.
                if (dy < 0) {
                    // 滚动条在可视窗口底部, ViewHolder可能没全部露出
                    if (r.bottom < child.height && (r.bottom - dy) >= child.height) {
                        // 加入待收集
                        if (it + 1 < recyclerView!!.childCount) pendingCollectIndex = it + 1
                    }
                } else if (dy > 0) {
                    // 滚动条在可视窗口底部, ViewHolder可能没全部看完
                    if ((r.bottom - dy) <= 0) {
                        // The child counts as scrolled out once its bottom minus dy is at or above
                        // the top, e.g. r.bottom 40 with dy 50 gives -10, so its tracking ends
                        // through exposeHolder.
                        Logger2.debug("zf", "removeCollectDatas :$i")
                        exposeHolder(holder as VH)
                    }
                }
            }
        }
        // Only when rows are still tracked are qualifying ones moved and the pending batch flushed
        // as a scroll idle.
        if (collectDatas.size > 0) {
            moveExposedToPending()
            flushExposure(FLAG_SCROLL_IDLE)
        }
        // Stored after the pass so the next call's delta is measured from this offset.
        offsetBase = offset
    }

    override fun onViewAttachedToWindow(holder: VH) {
        Logger2.e("kami+++", "onViewAttachedToWindow position = ${holder.localPosition}, adapter = $this")
        super.onViewAttachedToWindow(holder)
        // Each attach adds a fresh entry, even for a position already tracked, with its start time
        // stamped if it shows enough.
        collectHolder(holder)
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        Logger2.e("kami+++", "onViewDetachedFromWindow position = ${holder.localPosition},adapter = $this")
        super.onViewDetachedFromWindow(holder)
        // Detach ends the row's span; a qualifying row goes to pending but is reported only at the
        // next flush.
        exposeHolder(holder)
    }

    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var dataObserverRegistered = false

    /**
     *  监听变更. 注意多次Attach, Detach
     */
    override fun onRecyclerViewAttached(recyclerView: RecyclerView) {
        super.onRecyclerViewAttached(recyclerView)
        // One listener and one observer are kept, so repeated attaches do not add duplicate
        // callbacks.
        val listener = scrollListener ?: object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //无滚动后，待刷新处理
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 曝光数量超过maxPendingCount
                    val i1 = if (useGroupExposure) {
                        0
                    } else {
                        pendingList.size
                    }
                    // Group mode always flushes at idle; flat mode flushes if flushFlags has
                    // FLAG_SCROLL_IDLE or pendingList holds more than maxPendingCount, e.g. with
                    // only FLAG_TIMEOUT set, six pending rows flush and five wait.
                    val flag = useGroupExposure || flushFlags.hasFlag(FLAG_SCROLL_IDLE) || i1 > maxPendingCount
                    if (flag) flushExposure(FLAG_SCROLL_IDLE)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Every scroll step moves rows that have met the duration to pending; the report
                // itself waits for idle.
                moveExposedToPending()
            }
        }
        scrollListener = listener
        recyclerView.removeOnScrollListener(listener)
        recyclerView.addOnScrollListener(listener)
        //监听数据源的变化
        if (dataObserverRegistered) return
        dataObserverRegistered = true
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                // Only vertical mode reacts: qualifying rows are flushed, then a full rescan of
                // visible children is scheduled.
                if (exposeType == 1) {
                    Logger2.e("kami+++", "DataObserver onChanged  collect size = ${collectDatas.size}")
                    flushExposure(FLAG_DATA_CHANGE)
                    scheduleFlush()
                }
            }

            // Range changes and removals are only logged and leave the tracked rows as they are.
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                Logger2.e("kami+++", "DataObserver  onItemRangeChanged positionStart = $positionStart,itemCount  = $itemCount")
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                if (exposeType == 1) {
                    var start = positionStart
                    val recyclerView = recyclerView
                    // 头部、占位的处理
                    if (recyclerView is HyRecyclerView) {
                        // Header and placeholder rows of a HyRecyclerView shift the inserted
                        // range, e.g. one header and an insert at 0 make the scan start at adapter
                        // position 1.
                        start += recyclerView.headersCount + recyclerView.placeHolderCount
                    }

                    flushExposure(FLAG_DATA_CHANGE)
                    // Any queued flush or earlier range scan is dropped, so only the latest
                    // inserted range is scanned after the delay.
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed(ExposureRunnable(start, itemCount), DELAY_MS)
                    Logger2.e("kami+++", "DataObserver  onItemRangeInserted positionStart = $start,itemCount  = $itemCount")
                }
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                Logger2.e("kami+++", "DataObserver  onItemRangeRemoved positionStart = $positionStart,itemCount  = $itemCount")
            }
        })
    }

    /**
     * clearAll first discards all tracked and pending rows, then each visible child gets a new
     * entry stamped now; minDuration is not checked, and the returned list is pendingList itself.
     */
    private fun collectChildExposure(): ArrayList<AdapterItem<T>> {
        clearAll()
        (0 until recyclerView!!.childCount).forEach {
            val child = recyclerView!!.getChildAt(it) ?: return@forEach
            val holder = recyclerView!!.getChildViewHolder(child)
            val currentTime = TimeUtils2.currentTime()
            if (holder is HyBaseViewHolder<*>) {
                val item = AdapterItem<T>()
                item.data = holder.data as T
                item.viewRef = WeakReference(holder.itemView)
                item.position = holder.localPosition
                // 判断Holder是否可见(Rect)
                if (!isVisibleEnough(item)) return@forEach
                if (item.startTime == 0L) item.startTime = currentTime
                //选中满足条件
                val f = this.filter
                if (f == null || f(item)) pendingList.add(item)
            }
        }
        return pendingList
    }

    /**
     * Scans adapter positions start through start + count - 1, e.g. 3 and 4 for start 3, count 2;
     * a count of 0 scans nothing, positions without a bound holder are skipped, and pendingList is
     * appended to, not cleared.
     */
    private fun collectRangeExposure(start: Int, count: Int): ArrayList<AdapterItem<T>> {
        for (it in start..start + count - 1) {
            var child = recyclerView!!.findViewHolderForAdapterPosition(it) ?: continue
            val holder = child
            val currentTime = TimeUtils2.currentTime()
            if (holder is HyBaseViewHolder<*>) {
                val item = AdapterItem<T>()
                item.data = holder.data as T
                item.viewRef = WeakReference(holder.itemView)
                item.position = holder.localPosition
                Logger2.e("kami+++", "postion${holder.localPosition}")
                // 判断Holder是否可见(Rect)
                if (!isVisibleEnough(item)) continue
                if (item.startTime == 0L) item.startTime = currentTime
                //选中满足条件
                val f = this.filter
                if (f == null || f(item)) pendingList.add(item)
            }
        }
        return pendingList
    }

    /**
     * 分组模式: 按类型采集当前可见的子视图
     */
    private fun collectChildGroups(): MutableMap<Int, ArrayList<AdapterItem<T>>> {
        // 清空队列
        clearAll()
        (0 until recyclerView!!.childCount).forEach {
            // Group counterpart of collectChildExposure: after clearAll, each visible child is
            // filed under every key groupChecker returns, without a duration check.
            val child = recyclerView!!.getChildAt(it) ?: return@forEach
            val holder = recyclerView!!.getChildViewHolder(child)
            val currentTime = TimeUtils2.currentTime()
            if (holder is HyBaseViewHolder<*>) {
                val item = AdapterItem<T>()
                item.data = holder.data as T
                item.viewRef = WeakReference(holder.itemView)
                item.position = holder.localPosition
                // 判断Holder是否可见(Rect)
                if (!isVisibleEnough(item)) return@forEach
                groupChecker?.invoke(item)?.let { lists ->
                    for (type in lists) {
                        // The start time is stamped only when the checker returns at least one
                        // key.
                        if (item.startTime == 0L) item.startTime = currentTime
                        //选中满足条件
                        if (pendingGroupMap[type] == null) {
                            pendingGroupMap[type] = arrayListOf(item)
                        } else {
                            pendingGroupMap[type]!!.add(item)
                        }
                    }
                }
            }
        }
        return pendingGroupMap
    }

    /**
     * Unlike collectChildGroups it does not clear first, so inserted rows merge into groups still
     * pending.
     */
    private fun collectRangeGroups(start: Int, count: Int): MutableMap<Int, ArrayList<AdapterItem<T>>> {
        for (it in start..start + count - 1) {
            var child = recyclerView!!.findViewHolderForAdapterPosition(it) ?: continue
            val holder = child
            val currentTime = TimeUtils2.currentTime()
            if (holder is HyBaseViewHolder<*>) {
                val item = AdapterItem<T>()
                item.data = holder.data as T
                item.viewRef = WeakReference(holder.itemView)
                item.position = holder.localPosition
                // 判断Holder是否可见(Rect)
                if (!isVisibleEnough(item)) continue
                groupChecker?.invoke(item)?.let { lists ->
                    for (type in lists) {
                        if (item.startTime == 0L) item.startTime = currentTime
                        //选中满足条件
                        if (pendingGroupMap[type] == null) {
                            pendingGroupMap[type] = arrayListOf(item)
                        } else {
                            pendingGroupMap[type]!!.add(item)
                        }
                    }
                }
            }
        }
        return pendingGroupMap
    }

    /**
     * A cleared weak reference or a view getGlobalVisibleRect reports as not visible fails at
     * once; otherwise the visible extent must reach the measured size times visibleRatio, e.g. 4
     * px of a 400 px row at 0.01.
     */
    private fun isVisibleEnough(item: AdapterItem<T>): Boolean {
        val r = Rect()
        val v = item.viewRef?.get()
        if (v == null || !v.getGlobalVisibleRect(r)) return false
        if (exposeType == 1) {
            if (r.height() >= (v.measuredHeight * visibleRatio)) return true
        } else {
            if (r.width() >= (v.measuredWidth * visibleRatio)) return true
        }
        return false
    }

    /**
     * 判断是否超过评价的最小曝露时长
     */
    private fun isDurationReached(item: AdapterItem<T>): Boolean {
        // The first success stamps endTime so later checks reuse that fixed span; e.g. minDuration
        // 1000 and start 5000 fails at 5800 and passes at 6200, storing 6200, while minDuration 0
        // passes on the first check.
        if (item.endTime != 0L) {
            if (item.endTime - item.startTime >= minDuration) return true
        } else {
            if (TimeUtils2.currentTime() - item.startTime >= minDuration) {
                item.endTime = TimeUtils2.currentTime() // 记录结束时间
                return true
            }
        }
        return false
    }

    /**
     * 判断Activity是否可见
     */
    private fun isActivityVisible(activity: BaseActivity): Boolean {
        // The first BaseFragment marked as current page decides; with none, the activity's own
        // visibility is used.
        val fragments = activity.supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is BaseFragment) {
                if (fragment.isCurrentPage) return fragment.isPageVisible
            }
        }
        // 获取Activity visibility
        return activity.isVisibleToUser
    }

    /**
     * 管理是否曝光
     */
    private fun shouldExpose(item: AdapterItem<T>): Boolean {
        // In group mode every item passes and the filter is not consulted.
        if (useGroupExposure) {
            return true
        }
        // 管理是否曝光
        val f = filter
        return f == null || f(item)
    }

    /**
     * 注册生命周期回调.
     */
    private fun registerLifecycle() {
        // Fragment优先
        val fragment = hostFragment
        // A host fragment takes priority; its lifecycle events and any ExposureBusEvent post,
        // handled like a RESUME, drive exposure, with the bus observer keyed by the owner's hash
        // code.
        if (fragment != null) {
            Logger2.e("zf_", "registLifecycle fragment")
            //监听所属的Fragment
            LifecycleBinder.bindFragment(fragment) { _, event ->
                handleLifecycleEvent(event!!)
            }
            LiveDataBus.get(ExposureBusEvent::class.java).observe(fragment.hashCode(), fragment) {
                handleLifecycleEvent(Constants.ActivityEvent.RESUME)
            }
            lifecycleRegistered = true
        } else if (hostContext is FragmentActivity) {
            // Fragment不存在, 监听所属的Activity
            Logger2.e("zf_", "registLifecycle Activity : $hostContext")
            // Without a host fragment the FragmentActivity gets the same two hooks; a host of any
            // other kind registers nothing.
            LifecycleBinder.bindActivity((hostContext as FragmentActivity)) { _, event ->
                handleLifecycleEvent(event!!)
            }
            LiveDataBus.get(ExposureBusEvent::class.java).observe(hostContext.hashCode(), hostContext as LifecycleOwner) {
                handleLifecycleEvent(Constants.ActivityEvent.RESUME)
            }
            lifecycleRegistered = true
        }
    }

    /**
     * Lets the very first RESUME schedule a flush whatever AppConfig.resumeState holds.
     */
    var isFirstResume = true

    /**
     * 根据不同的事件处理缓存Item，决定是否曝光
     */
    private fun handleLifecycleEvent(event: Constants.ActivityEvent) {
        when (event) {
            Constants.ActivityEvent.RESUME -> {
                // 首次进入或回到前台时, 页面可见则延时采集并曝光
                if (isFirstResume || AppConfig.resumeState != -1) {
                    // Later resumes schedule only while AppConfig.resumeState is not -1, and only
                    // a visible BaseActivity host schedules at all; a plain FragmentActivity never
                    // does.
                    if (hostContext is BaseActivity && isActivityVisible(hostContext as BaseActivity)) {
                        scheduleFlush()
                        Logger2.e("zf_", "-------------------------------------")
                    }
                }
                // Cleared after any RESUME, even one that did not schedule.
                isFirstResume = false
            }

            // FLAG_DATA_CHANGE makes group mode report every pending group before the queues are
            // cleared for the next visit.
            Constants.ActivityEvent.PAUSE -> {
                // 曝光Items
                flushExposure(FLAG_DATA_CHANGE)
                // 清队列待下次收集
                clearAll()
            }
            else -> {
            }
        }
    }

    /**
     * 采集当前可见的item, 按flag曝光后从列表中移除
     */
    private fun flushPending() {
        // Rebuilds the queues from visible children, so rows tracked in collectDatas are
        // discarded; only group keys for which hasFlag(FLAG_TIMEOUT) holds are reported, others
        // wait in the map for a later flush.
        if (useGroupExposure) {
            val iterator = collectChildGroups().iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val flag = entry.key
                val list = entry.value
                if (flag.hasFlag(FLAG_TIMEOUT)) {
                    groupListener?.invoke(flag, list)
                    iterator.remove()
                }
            }
        } else {
            val list = collectChildExposure()
            if (flushFlags.hasFlag(FLAG_TIMEOUT)) {
                if (!list.isEmpty()) {
                    exposeListener?.invoke(list)
                }
                // Empties pendingList, since the list collected is pendingList itself; without
                // FLAG_TIMEOUT the rows instead wait there for the next flushExposure.
                list.clear()
            }
        }
    }

    /** ================================= 监听Holder ================================= */

    /***
     * 动态加入viewHolder的可见位置，做滑动条件做一次收集
     */
    fun collectHolder(holder: VH) {
        // Type 1 marks a position at or after the previous one and 0 a move back, e.g. 3 after 4
        // gives 0.
        synchronized(collectDatas) {
            val item = AdapterItem<T>()
            item.type = if (holder.localPosition >= lastPosition) 1 else 0
            lastPosition = holder.localPosition
            item.data = holder.data
            item.viewRef = WeakReference(holder.itemView)
            item.position = holder.localPosition
            collectDatas.add(item)
            if (isVisibleEnough(item)) item.startTime = TimeUtils2.currentTime()
        }
    }

    /***
     * 将可见且达到曝光时长的item添加到pendingList 中去
     */
    fun moveExposedToPending() {
        // Rows not showing enough stay tracked and keep any earlier start time; rows the filter
        // rejects also stay and are rechecked on each call.
        synchronized(collectDatas) {
            val iterator = collectDatas.iterator()
            val currentTime = TimeUtils2.currentTime()
            while (iterator.hasNext()) {
                val next = iterator.next()
                // 判断Holder是否可见(Rect)
                if (!isVisibleEnough(next)) {
                    continue
                }
                if (next.startTime == 0L) {
                    next.startTime = currentTime
                }
                // 判断可见时长是否达成
                if (!isDurationReached(next)) {
                    continue
                }
                // 管理是否曝光
                if (useGroupExposure) {
                    // 分组
                    groupChecker?.invoke(next)?.let {
                        for (type in it) {
                            if (pendingGroupMap[type] == null) {
                                pendingGroupMap[type] = arrayListOf(next)
                            } else {
                                pendingGroupMap[type]!!.add(next)
                            }
                        }
                    }
                    iterator.remove()
                    continue
                } else {
                    val f = filter
                    if (f == null) {
                        pendingList.add(next)
                        iterator.remove()
                    } else {
                        if (f(next)) {
                            pendingList.add(next)
                            iterator.remove()
                        }
                    }
                }
            }
        }
    }

    /**
     * scroll idle, or data change 延时执行曝光
     */
    fun scheduleFlush() {
        // Debounces: only the last call within DELAY_MS leads to a flush, and any queued range
        // scan is dropped too.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(flushRunnable, DELAY_MS)
    }

    /**
     * 清掉items
     */
    fun clearAll() {
        // Queued handler work is not cancelled here, so a scan already posted still runs.
        pendingList.clear()
        pendingGroupMap.clear()
        collectDatas.clear()
    }

    /**
     * 根据flag来曝光rangs
     */
    fun flushExposure(flags: Int) {
        // Every collected item that was seen at least once and reached minDuration moves to
        // pending. Anything else stays in collectDatas.
        synchronized(collectDatas) {
            val iterator = collectDatas.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.startTime != 0L && isDurationReached(item) && shouldExpose(item)) {
                    if (useGroupExposure) {
                        groupChecker?.invoke(item)?.let {
                            for (type in it) {
                                if (pendingGroupMap[type] == null) {
                                    pendingGroupMap[type] = arrayListOf(item)
                                } else {
                                    pendingGroupMap[type]!!.add(item)
                                }
                            }
                        }
                    } else {
                        pendingList.add(item)
                    }
                    iterator.remove()
                }
            }
            // 处理pendingList 中的数据
            if (useGroupExposure) {
                // A group is reported when the call carries FLAG_DATA_CHANGE, when its key
                // hasFlag(flags), or when it holds more than maxPendingCount items; other groups
                // stay pending.
                val groupIterator = pendingGroupMap.iterator()
                while (groupIterator.hasNext()) {
                    val entry = groupIterator.next()
                    val flag = entry.key
                    val list = entry.value
                    if (flags.hasFlag(FLAG_DATA_CHANGE) || flag.hasFlag(flags)) {
                        Logger2.e("zf", "exposureVisibleFlush valueCount = ${list.size}, DATA_CHANGE = ${flags.hasFlag(FLAG_DATA_CHANGE)},SCROLL_IDLE ${flags.hasFlag(FLAG_SCROLL_IDLE)}")
                        groupListener?.invoke(flag, list)
                        groupIterator.remove()
                    } else if (list.size > maxPendingCount) { // pending中超过maxPendingCount个直接曝光移除
                        Logger2.e("zf", "exposureVisibleFlush valueCount = ${list.size}")
                        groupListener?.invoke(flag, list)
                        groupIterator.remove()
                    }
                }
            } else {
                // Flat mode ignores flags: everything pending is reported at once.
                if (!pendingList.isEmpty()) {
                    Logger2.e("zf", " exposureVisibleFlush  : count = ${pendingList.size}")
                    exposeListener?.invoke(pendingList)
                }
                pendingList.clear()
            }
        }
    }

    /**
     * Scans only an inserted range after the delay; group mode reports every non-empty group
     * regardless of flags and empties the map, and flat mode reports pendingList, including any
     * rows left there, and clears it.
     */
    inner class ExposureRunnable(var start: Int, var count: Int) : Runnable {
        override fun run() {
            if (useGroupExposure) {
                val map = collectRangeGroups(start, count)
                for ((flag, v) in map) {
                    if (v.isNotEmpty()) {
                        groupListener?.invoke(flag, v)
                    }
                }
                map.clear()
            } else {
                val exposureList = collectRangeExposure(start, count)
                if (exposureList.isNotEmpty()) {
                    exposeListener?.invoke(exposureList)
                }
                exposureList.clear()
            }
        }
    }

}
