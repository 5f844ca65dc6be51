/*
 * Tracks which RecyclerView rows are on screen and for how long, and passes the rows that qualify
 * to a callback, either as one list or grouped by integer type. A row enters the pending
 * collectDatas list when its view attaches and gets a start time once enough of it is visible. It
 * then moves to expDatas or expTypeDatas when it detaches, stays visible past exposureTime while
 * scrolling, or is swept up during a flush. Flushes run on scroll idle, data changes, page pause
 * and offset changes, while page resume and inserted ranges schedule a delayed scan of visible
 * children on one Handler. setExposureFunc or setTypeExposureFunc picks the mode and registers
 * lifecycle listening, so one of them must be called first.
 */
package unnamed


import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import kotlin.Unit
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.constant.Constants.ActivityEvent
import hy.sohu.com.app.common.util.StaticMemory
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import java.lang.ref.WeakReference

/**
 * Adds exposure tracking on top of BaseListAdapter and works only with holders that are
 * BaseRecycleViewHolder; any other holder type is ignored by every collection path.
 */
abstract class ExposureAdapter<T, VH : RecyclerView.ViewHolder> : BaseListAdapter<T, VH> {
    companion object {
        /**
         * Delay in milliseconds before both the resume-time visible scan and the inserted-range
         * scan run.
         */
        const val DURATION: Long = 200L
        /**
         * PAGE_CHANGE, DATA_CHANGE and SCROLL_IDLE are flush reasons tested with BitFlags.hasFlag,
         * both against supportReport and against type keys. That lets a type id carry the reasons
         * for which its group is dispatched.
         */
        const val PAGE_CHANGE = 1 shl 12//页面变化时
        /**
         * Passing DATA_CHANGE as the flush reason dispatches every type group whatever its size or
         * flags, so data changes and pause never leave typed items behind.
         */
        private const val DATA_CHANGE = 1 shl 13//数据集更新时
        const val SCROLL_IDLE = 1 shl 14//滑动空闲时
    }
    //曝光的时长 单位毫秒，默认为0
    var exposureTime = 0L
    //曝光逻辑函数
    internal var funcExp: Transform? = null
    //筛选函数，不满足筛选条件，则不进行上报
    internal var funcCheck: Transform? = null
    //按类型曝光
    internal var funcTypeExp: ((type: Int, datas: ArrayList<ExposureItem<Any?>>) -> Unit?)? = null
    /**
     * Returns the types of an item; every caller casts the result to List<Int>? and treats null as
     * no types.
     */
    internal var funcTypeCheck: ((ExposureItem<Any?>) -> Any?)? = null
    //是否已注册生命周期监听
    var hasRegister = false
    /**
     * Scroll offset from the previous onOffestChange call, used to compute the delta on the next
     * call.
     */
    var lastOffset: Float = 0f
    /**
     * 为true时，按类型曝光的数据同时存入expTypeKeepDatas
     */
    var updateKeepDatas:Boolean = false

    /**
     * Pending rows whose views are attached but not yet exposed; its monitor also serves as the
     * lock for the exposure lists and the keep map.
     */
    var collectDatas = ArrayList<ExposureItem<Any?>>()
    /**
     * Untyped exposed rows waiting for funcExp; each flush clears it after the callback, so a
     * callback that keeps the list must copy it.
     */
    var expDatas = ArrayList<ExposureItem<Any?>>()
    /**
     * Typed exposed rows keyed by type; a type entry is removed once its list has been passed to
     * funcTypeExp.
     */
    var expTypeDatas: MutableMap<Int, ArrayList<ExposureItem<Any?>>> = HashMap()
    /**
     * 存储按类型曝光的keepdata
     */
    var expTypeKeepDatas: MutableMap<Int, ArrayList<ExposureItem<Any?>>> = HashMap()
    /** item 至少显示的比率，默认为1%*/
    var outPercent = 0.01f
    /**
     * Built with the no-arg constructor, so it posts to the looper of the thread that creates the
     * adapter. The resume runnable and ExposureTask share it, and each post first removes every
     * pending callback, so only the latest scan runs.
     */
    private val handler = Handler()
    /**
     * Selects typed mode (funcTypeExp/funcTypeCheck) over untyped mode (funcExp/funcCheck); set by
     * whichever setter was called last.
     */
    private var enableTypeExp = false
    /**
     * Reason mask for untyped mode: PAGE_CHANGE must be set for the resume scan to report, and
     * SCROLL_IDLE makes every idle scroll flush.
     */
    var supportReport = 20480
    var orientation = LinearLayoutManager.VERTICAL

    /**
     * Size threshold: untyped mode flushes on idle when expDatas exceeds it, and typed mode
     * flushes a type group once it exceeds it. For example, with the default 5, a sixth item
     * triggers the flush.
     */
    var collectLimit = 5
    /**
     * Adapter position of the last attached row, used to tell whether the next attach moves
     * forward or backward.
     */
    private var currentExposePosition:Int = 0

    /**
     * Lets the very first RESUME run a visible scan even when StaticMemory.counter is -1; cleared
     * after any RESUME.
     */
    var isFirstResume = true

    constructor(context: Context) : super(context) {}
    constructor(context: Context,orientation:Int) : super(context) {
        this.orientation = orientation
    }

    /**
     * 曝光数据中没有该类型则新建，有则在不重复时加入
     * @param keepDatas Map<Int, ArrayList<ExposureItem<Any?>>>
     * @param type Int
     * @param item ExposureItem<Any?>
     */
    fun putTypedExpData(keepDatas: MutableMap<Int, ArrayList<ExposureItem<Any?>>>, type:Int, item: ExposureItem<Any?>) {
        // On a missing type, the run block stores a new single-item list and returns from the
        // whole function, so the duplicate check below only applies to existing lists.
        val datas =
            keepDatas[type]
                ?: run {
                    keepDatas.put(type, arrayListOf(item))
                    return
                }
        // Duplicates are judged with contains, which means by the item's equals; an item already
        // in the list is not added again.
        if (!datas.contains(item)) {
            datas.add(item)
        }
    }

    fun collectVisibleExpDatas():ArrayList<ExposureItem<Any?>>{
        // Empties expDatas, expTypeDatas and also the pending collectDatas, so attach-tracked rows
        // that were not yet reported are dropped before the scan.
        clearExpData()
        //遍历当前可视条目
        val recyclerView = mRecyclerView ?: return expDatas
        // Scans only the children currently laid out, building a fresh ExposureItem for each
        // BaseRecycleViewHolder. A fresh item always has start time 0, so the start time is
        // stamped at scan time.
        for (i in 0..recyclerView.childCount - 1) {
            val view = recyclerView.getChildAt(i)
            if(view == null){
                continue
            }
            val holder = mRecyclerView!!.getChildViewHolder(view)
            val curTime = TimeUtils.getServerTimeMillis()
            if (holder is BaseRecycleViewHolder<*>) {
                val feedItem: ExposureItem<Any?> = ExposureItem<Any?>()
                feedItem.setData(holder.mData)
                feedItem.setViewRef(WeakReference(holder.itemView))
                feedItem.setPosition(holder.realPosition)
                //判断是否是可见的Item
                if (!isItemVisible(feedItem)) {
                    continue
                }
                //如果曝光时间为0 则首次可见时设置曝光时间
                if (feedItem.getStartTime() == 0L) {
                    feedItem.setStartTime(curTime)
                }
                //调用上报检测函数，检测是否满足上报要求
                if (funcCheck != null) {
                    // funcCheck's result is cast to Boolean, so a check function must return a
                    // Boolean for every item.
                    val isOk = funcCheck!!.invoke(feedItem) as Boolean
                    if (isOk) {
                        expDatas.add(feedItem)
                    }
                } else {
                    expDatas.add(feedItem)
                }
            }
        }
        return expDatas
    }
    /**
     * Unlike the visible scan, this does not clear first, so results are appended to whatever
     * expDatas already holds. start is an adapter position, and the range covers count positions,
     * e.g. start 3 and count 2 give positions 3 and 4.
     */
    fun collectExpDatasInRange(start:Int,count:Int):ArrayList<ExposureItem<Any?>>{
        val endPosition = start + count  -1
        //遍历范围内的条目，遇到不可见的条目即停止
        for (i in start..endPosition) {
            // Positions without a bound holder give null and are skipped, but the first holder
            // that is not visible enough ends the whole scan.
            val holder = mRecyclerView!!.findViewHolderForAdapterPosition(i)
            val curTime = TimeUtils.getServerTimeMillis()
            if (holder is BaseRecycleViewHolder<*>) {
                val feedItem: ExposureItem<Any?> = ExposureItem<Any?>()
                feedItem.setData(holder.mData)
                feedItem.setViewRef(WeakReference(holder.itemView))
                feedItem.setPosition(holder.realPosition)
                Logger2.debug("expo+++","postion${holder.realPosition}")
                //判断是否是可见的Item
                if (!isItemVisible(feedItem)) {
                    break
                }
                //如果曝光时间为0 则首次可见时设置曝光时间
                if (feedItem.getStartTime() == 0L) {
                    feedItem.setStartTime(curTime)
                }
                //调用上报检测函数，检测是否满足上报要求
                if (funcCheck != null) {
                    val isOk = funcCheck!!.invoke(feedItem) as Boolean
                    if (isOk) {
                        expDatas.add(feedItem)
                    }
                } else {
                    expDatas.add(feedItem)
                }
            }
        }
        return expDatas
    }
    /**
     * Typed version of the visible scan: clears all lists, then files each visible row under every
     * type funcTypeCheck returns. With no check function nothing is collected.
     */
    fun collectVisibleTypeDatas():MutableMap<Int, ArrayList<ExposureItem<Any?>>>{
        clearExpData()
        //遍历当前可视条目
        val recyclerView = mRecyclerView ?: return expTypeDatas
        for (i in 0..recyclerView.childCount - 1) {
            val view = recyclerView.getChildAt(i)
            if(view == null){
                continue
            }
            val holder = mRecyclerView!!.getChildViewHolder(view)
            val curTime = TimeUtils.getServerTimeMillis()
            if (holder is BaseRecycleViewHolder<*>) {
                val feedItem: ExposureItem<Any?> = ExposureItem<Any?>()
                feedItem.setData(holder.mData)
                feedItem.setViewRef(WeakReference(holder.itemView))
                feedItem.setPosition(holder.realPosition)
                //判断是否是可见的Item
                if (!isItemVisible(feedItem)) {
                    continue
                }

                //调用上报类型检测函数，检测是否满足上报要求
                if (funcTypeCheck != null) {
                    // A null result means the row has no types, and an empty list has the same
                    // effect.
                    val isOk = funcTypeCheck!!.invoke(feedItem) as List<Int>?
                    if (isOk != null) {
                        for (type in isOk) {
                            //如果曝光时间为0 则首次可见时设置曝光时间
                            if (feedItem.getStartTime() == 0L) {
                                feedItem.setStartTime(curTime)
                            }
                            addTypedExpData(expTypeDatas,type,feedItem)
                        }
                    }
                }
            }

        }
        return expTypeDatas
    }
    /**
     * Typed range scan; like collectExpDatasInRange it appends to the existing expTypeDatas and
     * stops at the first row that is not visible enough.
     */
    fun collectTypeDatasInRange(start:Int,count:Int):MutableMap<Int, ArrayList<ExposureItem<Any?>>>{
        val endPosition = start + count  -1
        //遍历范围内的条目，遇到不可见的条目即停止
        for (i in start..endPosition) {
            val holder = mRecyclerView!!.findViewHolderForAdapterPosition(i)
            val curTime = TimeUtils.getServerTimeMillis()
            if (holder is BaseRecycleViewHolder<*>) {
                val feedItem: ExposureItem<Any?> = ExposureItem<Any?>()
                feedItem.setData(holder.mData)
                feedItem.setViewRef(WeakReference(holder.itemView))
                feedItem.setPosition(holder.realPosition)
                //判断是否是可见的Item
                if (!isItemVisible(feedItem)) {
                    break
                }

                //调用上报类型检测函数，检测是否满足上报要求
                if (funcTypeCheck != null) {
                    val isOk = funcTypeCheck!!.invoke(feedItem) as List<Int>?
                    if (isOk != null) {
                        for (type in isOk) {
                            //如果曝光时间为0 则首次可见时设置曝光时间
                            if (feedItem.getStartTime() == 0L) {
                                feedItem.setStartTime(curTime)
                            }
                            addTypedExpData(expTypeDatas,type,feedItem)
                        }
                    }
                }
            }

        }
        return expTypeDatas
    }

    //下一个需要加入收集的子View索引，-1表示没有
    var addIndex:Int = -1
    /**
     * Hooks scrolling and adapter data changes into the exposure cycle; each call adds a new
     * scroll listener and a new data observer.
     */
    override fun setRecyclerView(recyclerView: RecyclerView) {
        super.setRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            /**
             * 滚动时过滤收集的数据
             * @param recyclerView RecyclerView
             * @param dx Int
             * @param dy Int
             */
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Each scroll step stamps start times on rows that became visible and moves those
                // that reached exposureTime into the exposure lists.
                filterDatas()
            }

            /**
             * 滚动停止时(SCROLL_STATE_IDLE)进行曝光
             * @param recyclerView RecyclerView
             * @param newState Int
             */
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // State 0 is RecyclerView.SCROLL_STATE_IDLE.
                if (newState == 0) {
                    // In typed mode the size is forced to 0 because the idle flush always runs
                    // there, and the per-type limit is checked inside the flush.
                    val curSize = if (!enableTypeExp) expDatas.size else 0
                    if (enableTypeExp || BitFlags.hasFlag(supportReport, SCROLL_IDLE) || curSize > collectLimit) {
                        exposureVisibleFlush(SCROLL_IDLE)
                    }
                }

            }

        })
        // Data observers react only in vertical orientation; range-change and removal callbacks
        // just log.
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                if(orientation == LinearLayoutManager.VERTICAL){
                    Logger2.debug("expo+++","DataObserver onChanged  collect size = ${collectDatas.size}")
                    // A full data change first flushes everything pending under DATA_CHANGE, then
                    // schedules a fresh scan of the visible rows after DURATION.
                    exposureVisibleFlush(DATA_CHANGE)
                    exposureVisible()
                }
            }
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                Logger2.debug("expo+++","DataObserver  onItemRangeChanged positionStart = $positionStart,itemCount  = $itemCount")
            }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                if(orientation == LinearLayoutManager.VERTICAL){
                    //要加上 headerView
                    var pos = positionStart
                    if (recyclerView is HyRecyclerView) {
                        pos += recyclerView.headersCount + recyclerView.placeHolderCount
                    }
                    exposureVisibleFlush(DATA_CHANGE)
                    // Cancels any pending resume scan or earlier range task, so only this inserted
                    // range is scanned after the delay.
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed(ExposureTask(pos,itemCount), DURATION)
                    Logger2.debug("expo+++","DataObserver  onItemRangeInserted positionStart = $pos,itemCount  = $itemCount")
                }
            }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                Logger2.debug("expo+++","DataObserver  onItemRangeRemoved positionStart = $positionStart,itemCount  = $itemCount")
            }

        })

    }

    /**
     * With an end time recorded, the stored duration decides. Otherwise elapsed time to now
     * decides and records now as the end time. For example, with exposureTime 500, a start of 1000
     * and now 1600, 600 ≥ 500 returns true and sets the end time to 1600. With the default
     * exposureTime of 0, any item passes.
     */
    fun isExposureTimeReached(it: ExposureItem<Any?>):Boolean{
        if(it.getEndTime() != 0L){
            if (it.getEndTime() - it.getStartTime() >= exposureTime) {
                return true
            }
        }else{
            if (TimeUtils.getServerTimeMillis() - it.getStartTime() >= exposureTime) {
                it.setEndTime(TimeUtils.getServerTimeMillis())
                return true
            }
        }
        return false
    }
    /**
     * 判断[feedItem]对应的View是否可见
     * @param feedItem ExposureItem<Any?>
     * @return Boolean
     */
    fun isItemVisible(feedItem: ExposureItem<Any?>): Boolean {
        //View可见区域的上下左右坐标
        val rect = Rect()
        //确保View在屏幕上是可见的
        val curView: View? =feedItem.getViewRef()?.get()
        // getGlobalVisibleRect is false when no part of the view is on screen; a view already
        // collected by the WeakReference also counts as not visible.
        val isReturn: Boolean = if (curView != null) {
            curView.getGlobalVisibleRect(rect)
        } else {
            //如果没有可见区域，默认不可见
            false
        }
        if (isReturn) {
            //当显示部分不小于item的outPercent时，则为可见
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Vertical lists compare visible height to measured height: with a 400px row and
                // outPercent 0.01, at least 4px must show; horizontal lists use widths the same
                // way.
                if (rect.height() >= feedItem!!.getViewRef()?.get()!!.measuredHeight * outPercent) {
                    return true
                }
            } else {
                if (rect.width() >= feedItem!!.getViewRef()?.get()!!.measuredWidth * outPercent) {
                    return true
                }
            }

        }
        return false
    }

    /**
     * Activity是否可以上报
     * @return Boolean
     */
    fun isReportEnabled(activity: BaseActivity): Boolean {
        // The first visible BaseFragment2 in the activity's fragment manager decides; only when
        // none is visible does the activity's own reportEnable apply.
        val fragments = activity.supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is BaseFragment2) {
                if (fragment.isVisible == true) {
                    return fragment.reportEnable
                }
            }
        }
        return activity.reportEnable
    }

    /**
     * 注册页面生命周期监听
     */
    fun registerLifecycle() {
        // A fragment takes precedence over the context. If there is no fragment and the context is
        // not a FragmentActivity, nothing registers and hasRegister stays false, so the next
        // setter call tries again.
        if (mFragment != null) {
            Logger2.debug("exp_", "registLifecycle fragment")
            LifecycleUtils.addFragmentListener(mFragment, object : ActivityEventListener {
                override fun onActivityEvent(dispatcher: ActivityEventDispatcher, event: ActivityEvent) {
                    handleLifecycleEvent(event)
                }
            })
            // Any ExposureEvent posted on the bus under this owner's hash code is handled like a
            // RESUME, which schedules a fresh visible scan.
            val bus = LiveDataBus.get(ExposureEvent::class.java)
            bus.observe(
                mFragment?.hashCode() ?: 0,
                mFragment!!
            , Observer { _ ->
                //通知上报中心 上报数据
                handleLifecycleEvent(ActivityEvent.RESUME)
            })
            hasRegister = true
        } else if (mContext is FragmentActivity) {
            Logger2.debug("exp_", "registLifecycle Activity : " + mContext)
            LifecycleUtils.addListener(mContext,object : ActivityEventListener {
                override fun onActivityEvent(dispatcher: ActivityEventDispatcher, event: ActivityEvent) {
                    handleLifecycleEvent(event)
                }
            })
            val bus = LiveDataBus.get(ExposureEvent::class.java)
            bus.observe(
                mContext.hashCode(),
                mContext as LifecycleOwner
            , Observer { _ ->
                //通知上报中心 上报数据
                handleLifecycleEvent(ActivityEvent.RESUME)
            })
            hasRegister = true
        }
    }

    private fun handleLifecycleEvent(event: ActivityEvent) {
            if(event == ActivityEvent.RESUME){
                // A resume scan needs either the first resume or StaticMemory.counter other than
                // -1, plus a BaseActivity context whose report flag allows it. The scan itself
                // runs after DURATION.
                if ((isFirstResume||StaticMemory.counter != -1)&& mContext is BaseActivity) {
                    if (isReportEnabled(mContext as BaseActivity)) {
                        exposureVisible()
                        Logger2.debug("exp_", "-------------------------------------")
                }
                }
                isFirstResume = false
            }else if(event == ActivityEvent.PAUSE){
                    // On pause everything that has a start time is flushed as DATA_CHANGE, then
                    // all pending and exposed lists are emptied, so nothing carries over to the
                    // next resume.
                    exposureVisibleFlush(DATA_CHANGE)
                    clearExpData()
            }
    }

    /**
     * 指定曝光方法以及曝光过滤
     * @param funcExp 对曝光后的数据进行某种处理的函数，例如上报数据
     * @param funcCheck 过滤筛选函数，为true时才会被收集起来进入曝光列表，否则不进行收集
     */
    fun setExposureFunc(funcExp:Transform, funcCheck:Transform? = null){
        // Registration runs only once across both setters. The mode and callbacks are replaced on
        // every call, so the last setter called decides the mode.
        if (hasRegister == false) {
            registerLifecycle()
        }
        enableTypeExp = false
        this.funcExp = funcExp
        this.funcCheck = funcCheck
    }

    /**
     * 指定类型曝光函数，该函数可对不同的类型进行分别处理，例如对类型1的数据进行上报操作，类型2的数据进行某种预加载操作
     * @param funcTypeExp 按类型进行处理的函数，返回值传递了当前type 和对应type的数据collection
     * @param funcTypeCheck 类型检测函数，例如对于推荐这种同一控件类型不同内容的，可以对FeedItem的数据进行筛选后返回对应的类型
     */
    fun setTypeExposureFunc(funcTypeExp:((type:Int, datas:ArrayList<ExposureItem<Any?>>) -> Unit?), funcTypeCheck:((ExposureItem<Any?>) -> Any?)?){
        if (hasRegister == false) {
            registerLifecycle()
        }
        enableTypeExp = true
        this.funcTypeExp = funcTypeExp
        this.funcTypeCheck = funcTypeCheck
    }

    /**
     * Attach and detach drive the pending list: a row is collected when its view attaches and
     * reported or dropped when it detaches.
     */
    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        if (holder is BaseRecycleViewHolder<*>) {
            Logger2.debug("expo+++", "onViewAttachedToWindow position = ${holder.realPosition}, adapter = $this")
            addCollectDatas(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        if (holder is BaseRecycleViewHolder<*>) {
            Logger2.debug("expo+++", "onViewDetachedFromWindow position = ${holder.realPosition},adapter = $this")
            removeCollectDatas(holder)
        }
    }

    fun addCollectDatas(holder: BaseRecycleViewHolder<*>) {
            synchronized(collectDatas) {
                val feedItem: ExposureItem<Any?> = ExposureItem<Any?>()
                feedItem?.let {
                    //记录滑动方向
                    if(holder.realPosition >= currentExposePosition){
                        it.setDirection(1)
                    }else{
                        it.setDirection(0)
                    }
                    currentExposePosition = holder.realPosition
                    it.setData(holder.mData)
                    it.setViewRef(WeakReference(holder.itemView))
                    it.setPosition(holder.realPosition)
                    collectDatas?.add(it)
                    //可见时设置曝光时间
                    if (isItemVisible(it)) {
                        it.setStartTime(TimeUtils.getServerTimeMillis())
                    }
                }
            }
    }
    fun removeCollectDatas(holder: BaseRecycleViewHolder<*>) {
            synchronized(collectDatas) {
                val iterator = collectDatas.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                            //位置相同且是同一个itemView时才处理
                            if(holder.realPosition != item.getPosition()){
                                continue
                            }
                            val itemView = holder.itemView
                            if(itemView != item.getViewRef()?.get()){
                                continue
                            }
                            // A matched item is reported only if it was seen, lasted exposureTime
                            // and passes funcCheck, but it is removed from pending in every case.
                            if (item!!.getStartTime() != 0L &&isExposureTimeReached(item)&&passesExposureCheck(
                                            item!!)) {
                                if(enableTypeExp == true){
                                    //分类型
                                    if (funcTypeCheck != null) {
                                        // In typed mode the item goes under each returned type;
                                        // with no type check function it is dropped without being
                                        // reported.
                                        val isTypeOk = (funcTypeCheck!!.invoke(item) as List<Int>?).orEmpty()
                                        for (type in isTypeOk) {
                                            addTypedExpData(expTypeDatas,type,item)
                                        }
                                    }
                                }else{
                                    expDatas.add(item)
                                }
                            }
                            iterator.remove()

                }
            }
    }
    /**
     * Overload for callers that build their own ExposureItem; the item starts its timer only if it
     * is visible enough right now.
     */
    fun addCollectDatas(item: ExposureItem<Any?>) {
        synchronized(collectDatas) {
            collectDatas.add(item)
            //可见时设置曝光时间
            if (isItemVisible(item)) {
                item.setStartTime(TimeUtils.getServerTimeMillis())
            }
        }
    }

    /**
     * Matches by equals instead of by position and view, then applies the same report-or-drop rule
     * as the holder overload.
     */
    fun removeCollectDatas(item: ExposureItem<Any?>) {
        synchronized(collectDatas) {
            val iterator = collectDatas.iterator()
            while (iterator.hasNext()) {
                val itemB = iterator.next()
                if (itemB == item) {
                    if (itemB!!.getStartTime() != 0L &&isExposureTimeReached(itemB)&&passesExposureCheck(
                                    itemB)) {
                        if(enableTypeExp == true){
                            //分类型
                            if (funcTypeCheck != null) {
                                val isTypeOk = (funcTypeCheck!!.invoke(itemB) as List<Int>?).orEmpty()
                                for (type in isTypeOk) {
                                    addTypedExpData(expTypeDatas,type,itemB)
                                }
                            }
                        }else{
                            expDatas.add(itemB)
                        }
                    }
                    iterator.remove()
                }
            }
        }
    }

    /**
     * Does not lock and does not touch expTypeKeepDatas, which only clearKeepDatas empties.
     */
    fun clearExpData() {
        expDatas.clear()
        expTypeDatas.clear()
        collectDatas.clear()

    }
    /**
     * 清除type keepDatas
     * 用于特殊情况下想针对某一type 重置mDatas数据时
     */
    public fun clearKeepDatas() {
        synchronized(collectDatas) {
            expTypeKeepDatas.clear()
        }
    }

    /**
     * 延时曝光当前可见条目，多次调用时只执行最后一次
     */
    fun exposureVisible() {
        // Cancels every pending callback on the shared handler, including an inserted-range
        // ExposureTask, so repeated calls within DURATION run the scan only once.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(runnable, DURATION)
    }

    /**
     * Reports all pending and exposed data at once, as on pause, then empties every list.
     */
    fun specialExposure(){
        exposureVisibleFlush(DATA_CHANGE)
        clearExpData()
    }

    /**
     * 强制曝光集合中已有的数据，一次性回调给上层
     */
    fun exposureVisibleFlush(flushType: Int) {
        synchronized(collectDatas) {
            //其他需要检测的地方加入到collectDatas中
            distributeCollectDatas(collectDatas, expDatas, expTypeDatas, true)
            //处理逻辑曝光事件
            if (enableTypeExp) {
                val iterator = expTypeDatas.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    val type = entry.key
                    val datas = entry.value
                    //在特殊时刻必须更新
                    if (BitFlags.hasFlag(flushType, DATA_CHANGE) || BitFlags.hasFlag(type,flushType)) {
                        Logger2.debug("exp","exposureVisibleFlush valueCount = ${datas.size}"
                        +", DATA_CHANGE = ${BitFlags.hasFlag(flushType, DATA_CHANGE)}"+",SCROLL_IDLE ${BitFlags.hasFlag(flushType, SCROLL_IDLE)}")
                        funcTypeExp?.invoke(type, datas)
                        iterator.remove()
                    } else {
                        if (datas!!.size > collectLimit) {
                            Logger2.debug("exp","exposureVisibleFlush valueCount = ${datas.size}")
                            funcTypeExp?.invoke(type, datas)
                            iterator.remove()
                        }
                    }
                }
            } else {
                // Untyped mode ignores the reason and dispatches whatever is in expDatas, skipping
                // the callback when it is empty.
                if (expDatas!!.size != 0) {
                    Logger2.debug("exp"," exposureVisibleFlush  : count = ${expDatas!!.size}")
                    //执行上报逻辑
                    funcExp?.invoke(expDatas)
                }
                expDatas.clear()
            }
        }
    }

    /**
     * 通过滚动方式来过滤数据曝光集合
     */
    fun filterDatas() {
        // Only visible rows are looked at: invisible ones keep their start time and stay pending
        // until detach or a flush.
        synchronized(collectDatas) {
            val iterator = collectDatas.iterator()
            val curTime = TimeUtils.getServerTimeMillis()
            while (iterator.hasNext()) {
                val feedItem = iterator.next()
                //判断是否是可见的Item
                if (!isItemVisible(feedItem)) {
                    continue
                }
                //如果曝光时间为0 则首次可见时设置曝光时间
                if (feedItem.getStartTime() == 0L) {
                    feedItem.setStartTime(curTime)
                }
                //如果曝光时长达到要求
                if (isExposureTimeReached(feedItem)) {
                    //分类型
                    if (enableTypeExp) {
                        // In typed mode a row that reached exposureTime leaves pending even when
                        // funcTypeCheck is null, in which case it is not reported at all.
                        if (funcTypeCheck != null) {
                            //如果有类型检测
                            val isTypeOk = (funcTypeCheck!!.invoke(feedItem) as List<Int>?).orEmpty()
                            for (type in isTypeOk) {
                                addTypedExpData(expTypeDatas,type,feedItem)
                            }
                        }
                        iterator.remove()
                        continue
                    } else if (funcCheck != null) {
                        //如果没有类型检测但有上报条件检测
                        val isOk = funcCheck!!.invoke(feedItem) as Boolean
                        if (isOk) {
                            //满足上报条件时曝光
                            expDatas.add(feedItem)
                            iterator.remove()
                        }
                    } else {
                        //没有检测函数，直接曝光
                        expDatas.add(feedItem)
                        iterator.remove()
                    }
                }
            }
        }
    }

    /**
     * 获取expTypeKeepData的副本
     * @param type Int
     * @return ArrayList<ExposureItem<Any?>>?
     */
    fun getExpKeepDataByType(type: Int): ArrayList<ExposureItem<Any?>>? {
        synchronized(collectDatas) {
            // Returns a copy made under the lock, so callers can iterate it while collection
            // continues; null when the type has never been kept.
            return expTypeKeepDatas[type]?.let { ArrayList(it) }
        }
    }


    /**
     * 根据滚动偏移收集数据
     * @param lastOffset 当前的滚动偏移
     */
    fun onOffestChange(lastOffset:Float){
        // A negative delta means the offset went down since the last call and a positive one means
        // it went up; only the vertical bottom edge of each child is considered.
        val offset = lastOffset - this.lastOffset
        val recyclerView = mRecyclerView ?: return
        val filterCounts = IntRange(0,recyclerView.childCount-1).iterator()
        while (filterCounts.hasNext()) {
            var i = filterCounts.nextInt()
            val view = recyclerView.getChildAt(i)
            if (view == null) {
                continue
            }
            val viewHolder = mRecyclerView!!.getChildViewHolder(view)
            if (viewHolder !is BaseRecycleViewHolder<*>) {
                continue
            }
            val rect = Rect()
            // Local visible rect is in the view's own coordinates, so rect.bottom equals
            // view.height when the bottom edge is fully shown.
            if (!view.getLocalVisibleRect(rect)) {
                //不可见，直接跳过
                continue
            }
            // addIndex was set on an earlier call when the previous child's bottom edge was about
            // to come fully into view, so this child is collected now.
            if(i == addIndex){
                Logger2.info("exp","addCollectDatas :$i")
                addCollectDatas(viewHolder)
                addIndex = -1
            }
            //垂直方向只考虑底部变化的情况
            if(offset < 0){
                //底部未全消失
                if(rect.bottom< view.height && rect.bottom-offset>=view.height){
                    i++
                    if(i<recyclerView.childCount){
                        addIndex = i
                    }
                    //上滑，增加底部
                }

            }else if(offset > 0){
                // With a 300px child showing down to 40 and a delta of 50, 40 - 50 ≤ 0, so the
                // child counts as gone and its pending entry is reported or dropped.
                if(rect.bottom-offset<=0){
                    Logger2.info("exp","removeCollectDatas :$i")
                    removeCollectDatas(viewHolder)
                    //已消失，移除。下滑操作
                    continue
                }
            }
        }

        // Runs the scroll-time filter and an idle-style flush only while something is pending.
        if(collectDatas.size > 0){
            filterDatas()
            exposureVisibleFlush(SCROLL_IDLE)
        }
        this.lastOffset = lastOffset
    }
    /**
     * Delayed visible scan posted by exposureVisible. In typed mode only type keys carrying
     * PAGE_CHANGE are dispatched now, and the others stay in expTypeDatas for a later flush.
     */
    var runnable = Runnable {
        if (enableTypeExp) {
            val iterator = collectVisibleTypeDatas().iterator()
            while (iterator.hasNext()){
                val entry = iterator.next()
                val type = entry.key
                val datas = entry.value
                if(BitFlags.hasFlag(type,PAGE_CHANGE)){
                    funcTypeExp?.invoke(type,datas)
                    iterator.remove()
                }
            }
        } else {
            val datas = collectVisibleExpDatas()
            // Without PAGE_CHANGE in supportReport the scanned rows are not reported here and stay
            // in expDatas until the next flush sends them.
            if(BitFlags.hasFlag(supportReport, PAGE_CHANGE)){
                if (!datas.isEmpty()) {
                    funcExp?.invoke(datas)
                }
                //回调后清除数据
                datas.clear()
            }
        }
    }
    /**
     * Delayed scan of an inserted range; startPosition already includes header and placeholder
     * rows.
     */
    inner class ExposureTask(var startPosition:Int,var itemCount:Int) : Runnable {
        override fun run() {
            if (enableTypeExp) {
                // The returned map is the expTypeDatas field itself, so clearing it below also
                // drops any other typed data held at that moment.
                val expTypeDatas = collectTypeDatasInRange(startPosition,itemCount)
                for ((type, datas) in expTypeDatas) {
                    if (datas!!.isNotEmpty()) {
                        funcTypeExp?.invoke(type, datas)
                    }
                }
                //回调后清除数据
                expTypeDatas.clear()
            } else {
                val datas = collectExpDatasInRange(startPosition,itemCount)
                if (datas!!.isNotEmpty()) {
                    funcExp?.invoke(datas)
                }
                //回调后清除数据
                datas.clear()
            }
        }

    }
    /**
     * Moves every pending item that has a start time and passes the check into the given exposure
     * collections. Items never seen stay pending, and clearFlag decides whether moved items are
     * removed from the source.
     */
    fun distributeCollectDatas(
        collectDatas: MutableIterable<ExposureItem<Any?>>, expDatas: ArrayList<ExposureItem<Any?>>,
        expTypeDatas: MutableMap<Int, ArrayList<ExposureItem<Any?>>>, clearFlag: Boolean,
    ) {
        val iterator = collectDatas.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.getStartTime() == 0L) {
                continue
            }
            if(!passesExposureCheck(item)){
                continue
            }
            if (enableTypeExp) {
                if (funcTypeCheck != null) {
                    //如果有类型检测
                    val isTypeOk = (funcTypeCheck!!.invoke(item) as List<Int>?).orEmpty()
                    for (type in isTypeOk) {
                        // An item with several types is filed under each of them, and
                        // funcTypeCheck is called again here even if it ran earlier for the same
                        // item.
                        addTypedExpData(expTypeDatas,type,item)
                    }
                }
            } else {
                expDatas.add(item)
            }

            if (clearFlag) {
                iterator.remove()
            }
        }
    }

    /**
     * Keep copies build up across flushes, because clearExpData and the flush leave
     * expTypeKeepDatas alone.
     */
    fun addTypedExpData(expTypeDatas:MutableMap<Int, ArrayList<ExposureItem<Any?>>>,type:Int,item:ExposureItem<Any?>){
        putTypedExpData(expTypeDatas,type,item)
        if(updateKeepDatas){
            putTypedExpData(expTypeKeepDatas,type,item)
        }
    }
    /**
     * Typed mode always passes because its filtering is done by the type list. In untyped mode a
     * missing funcCheck passes and otherwise its Boolean result decides.
     */
    fun passesExposureCheck(item: ExposureItem<Any?>):Boolean {
        if(enableTypeExp){
            return true
        }
        val check = funcCheck ?: return true
        val isOk = check.invoke(item) as Boolean
        if (isOk) {
            return true
        }
        return false
    }

}
