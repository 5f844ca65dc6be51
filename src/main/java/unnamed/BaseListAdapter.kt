/*
 * A RecyclerView adapter base class that keeps its items in a LinkedList and offers insert,
 * replace, modify, move and remove methods, each followed by the matching notify call. Subclasses
 * create and bind holders through onHyCreateViewHolder and onHyBindViewHolder. The payload-aware
 * bind first feeds any BaseRecycleViewHolder its data, the item count and its position. A full
 * replacement goes through replaceDataWithCallback and applyReplacement. A generation counter
 * there lets only the latest request apply, and work is deferred while the RecyclerView is
 * computing layout. setRecyclerView links the adapter to a shared BaseRecycleViewModel under a
 * key: indexes posted to its remove LiveData delete items, observers are dropped on detach and
 * re-added on attach, and removals are reported to an optional ChatEventListener.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.BaseRecycleViewModel
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedList

/**
 * mDatas is created in init, and every mutator below dereferences it with !! on the assumption
 * that it is non-null.
 */
abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder>(context: Context) : RecyclerView.Adapter<VH>() {
    lateinit var mContext: Context
    @JvmField
    protected var mInflater: LayoutInflater
    /**
     * A LinkedList gives cheap addFirst for head insertion, while positional get and set walk the
     * list.
     */
    private var mDatas: LinkedList<T>? = null
    var mFragment: Fragment? = null
    private var deleteListener: ChatEventListener? = null

    private var viewModel: BaseRecycleViewModel? = null
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Set to the RecyclerView's identity hash in setRecyclerView; cleanUp acts only when it is
     * positive.
     */
    private var key: Int = 0
    @JvmField
    protected var mRecyclerView: RecyclerView? = null
    @JvmField
    var pageEnumId: Int = 0
    
    // 代际计数器，用于防抖（同步调用会立即递增，异步检查防止旧回调执行）
    private var replaceGeneration: Int = 0

    init {
        mDatas = LinkedList<T>()
        mContext = context
        mInflater = LayoutInflater.from(mContext)
    }

    fun dataIsNullorEmpty(): Boolean {
        return mDatas == null || mDatas!!.isEmpty()
    }

    fun insertData(item: T?, index: Int) {
        // index equal to size appends at the end; a null item or an out-of-range index is ignored
        // without any notify.
        if (item != null && index >= 0 && index <= mDatas!!.size) {
            mDatas!!.add(index, item)
            notifyItemRangeInserted(index, 1)
        }
    }

    fun insertDatas(datas: List<T>?, startIndex: Int) {
        if (datas != null && datas.isNotEmpty() && startIndex >= 0 && startIndex <= mDatas!!.size) {
            mDatas!!.addAll(startIndex, datas)
            notifyItemRangeInserted(startIndex, datas.size)
        }
    }

    fun addFirstData(datas: List<T>?, isAnim: Boolean) {
        if (datas != null) {
            // When the list already has items, datas is walked from last to first so that repeated
            // addFirst keeps its order at the head: adding [a, b] to [c] gives [a, b, c].
            if (mDatas!!.size > 0) {
                var i = datas.size - 1
                while (i >= 0) {
                    mDatas!!.addFirst(datas.get(i))
                    i--
                }
            } else {
                mDatas!!.addAll(datas)
            }

            // isAnim chooses an animated range insert at 0 over a full rebind.
            if (isAnim) {
                notifyItemRangeInserted(0, datas.size)
            } else {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * 头部新添加数据，使用头部刷新
     *
     * @param datas
     */
    fun addFirstData(datas: List<T>?) {
        addFirstData(datas, true)
    }

    fun flattenLists(lists: List<List<T>>): ArrayList<T> {
        val flattened = ArrayList<T>()
        for (list in lists) {
            // Empty inner lists are skipped, and the result is a new ArrayList built in argument
            // order.
            if (list.isNotEmpty()) {
                flattened.addAll(list)
            }
        }
        return flattened
    }

    fun replaceDataWithCallback(flattenedList: MutableList<T>, callback: (() -> Unit)?) {
        // Pre-increment gives each call its own number, so a pending deferred attempt from an
        // earlier call sees a mismatch and quits; two quick calls get 1 and 2, and only 2 applies.
        val targetGeneration = ++replaceGeneration
        applyReplacement(flattenedList, targetGeneration, callback, addDirectly = false)
    }

    fun applyReplacement(
        flattenedList: MutableList<T>,
        targetGeneration: Int,
        callback: (() -> Unit)?,
        addDirectly: Boolean
    ) {
        if (targetGeneration != replaceGeneration) {
            return
        }

        val recyclerView: RecyclerView? = mRecyclerView

        // RecyclerView 忙碌时先 post 一次，再在动画帧中重试
        if (recyclerView != null && recyclerView.isComputingLayout) {
            if (!addDirectly) {
                // The first deferral is a plain post with addDirectly set. Any later deferral goes
                // through postOnAnimation and then 16 ms postDelayed retries until isComputingLayout returns
                // false or a newer call supersedes this one.
                recyclerView.post(Runnable { applyReplacement(flattenedList, targetGeneration, callback, addDirectly = true) })
                return
            }

            // The runnable re-checks the generation and the layout state itself before it calls
            // back in.
            recyclerView.postOnAnimation(object : Runnable {
                override fun run() {
                    if (targetGeneration != replaceGeneration) {
                        return
                    }

                    if (recyclerView.isComputingLayout) {
                        recyclerView.postDelayed(Runnable {
                            applyReplacement(flattenedList, targetGeneration, callback, addDirectly = true)
                        }, 16L)
                        return
                    }

                    applyReplacement(flattenedList, targetGeneration, callback, addDirectly = true)
                }
            })
            return
        }

        // Running item animations are finished before the full swap so they do not play against
        // replaced data.
        recyclerView?.itemAnimator?.endAnimations()

        if (targetGeneration == replaceGeneration) {
            // mDatas is refilled in place, so the list object itself stays the same.
            mDatas!!.clear()
            if (flattenedList.isNotEmpty()) {
                mDatas!!.addAll(flattenedList)
            }

            notifyDataSetChanged()
            // The callback fires only for the latest generation, after notifyDataSetChanged and
            // scrollToPosition(0) have run.
            if (targetGeneration == replaceGeneration) {
                recyclerView?.scrollToPosition(0)
                callback?.invoke()
            }
        }
    }

    /**
     * 替换全部数据
     */
    fun setData(vararg datas: List<T>) {
        // The lists are concatenated in argument order and replace the whole content, with no
        // callback.
        replaceDataWithCallback(flattenLists(datas.asList()), null)
    }

    /**
     * 设置数据
     *
     * @param datas
     * @param action 数据替换完成后的回调
     */
    fun setData(datas: List<T>, action: () -> Unit) {
        replaceDataWithCallback(flattenLists(listOf(datas)), action)
    }

    /**
     * 结合Lifecycle移除LiveData的观察者
     */
    open fun cleanUp() {
        // lifecycleOwner is cleared afterwards so that the attach listener from setRecyclerView
        // subscribes again through observeRemoveLiveData.
        if (lifecycleOwner != null && viewModel != null && key > 0) {
            // Exceptions from removing the observers are swallowed.
            try {
                viewModel?.getRemoveLiveData(key)?.removeObservers(lifecycleOwner!!)
            } catch (e: Exception) {
            }
            lifecycleOwner = null
        }
    }

    /**
     * 清空数据
     *
     * @param isAnim 是否使用范围移除刷新
     */
    @JvmOverloads
    fun clearData(isAnim: Boolean = false) {
        // The size is read before clear because the range removal needs the old count.
        val size = mDatas!!.size
        mDatas!!.clear()
        if (isAnim) {
            notifyItemRangeRemoved(0, size)
            notifyDataSetChanged()
        } else {
            // Without a RecyclerView set, this path notifies this adapter directly.
            val recyclerView = mRecyclerView
            if (recyclerView != null) {
                recyclerView.adapter!!.notifyDataSetChanged()
            } else {
                notifyDataSetChanged()
            }
        }
        // The listener reset runs on both paths, after the notify.
        deleteListener?.onReset()
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val data = getItem(position)
        // True only for the final position, e.g. position 4 when itemCount is 5.
        val isLastItem = position == itemCount - 1
        onHyBindViewHolder(holder, data, position, isLastItem)
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        val data = getItem(position)
        // The holder gets its data, the total count and its position before either the partial or
        // the full bind.
        if (holder is BaseRecycleViewHolder<*>) {
            @Suppress("UNCHECKED_CAST")
            (holder as BaseRecycleViewHolder<Any?>).setData(data)
            holder.setAllCount(itemCount)
            holder.setRealPosition(position)
        }
        // Non-empty payloads lead to a partial update and skip the full bind; empty payloads fall
        // through to onBindViewHolder(holder, position).
        if (payloads.isNotEmpty()) {
            onHyUpdateViewHolder(holder, data, position, payloads)
            return
        }
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return onHyCreateViewHolder(parent, viewType)
    }

    open fun onHyUpdateViewHolder(holder: VH, data: T, position: Int, payloads: List<Any>) {
        // By default the payloads go to BaseRecycleViewHolder.updatePartUI; other holder types get
        // nothing.
        if (holder is BaseRecycleViewHolder<*>) {
            holder.updatePartUI(payloads)
        }
    }

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        if (holder is ViewHolderCallback) {
            holder.onAttachFromWindow()
        }
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        // Any running view animation on the item is cleared before the holder's detach callback.
        holder.itemView.clearAnimation()
        if (holder is ViewHolderCallback) {
            holder.onDetachFromWindow()
        }
    }

    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
    }

    override fun getItemCount(): Int {
        return mDatas!!.size
    }

    /**
     * 修改数据
     *
     * @param data
     * @param index
     */
    fun modifyData(data: T, index: Int) {
        if (index >= 0 && index < mDatas!!.size) {
            mDatas!!.set(index, data)
            notifyItemChanged(index)
        }
    }

    /**
     * 从 startIndex 开始依次替换数据
     */
    fun modifyData(datas: List<T>, startIndex: Int) {
        var modified = false
        // Only positions already in the list are replaced, so entries of datas past the end are
        // dropped: with size 5, startIndex 3 and four new items, indexes 3 and 4 change.
        mDatas!!.forEachIndexed { index, _ ->
            if (index >= startIndex && index < datas.size + startIndex) {
                mDatas!!.set(index, datas.get(index - startIndex))
                modified = true
            }
        }
        if (modified) {
            notifyItemRangeChanged(startIndex, datas.size)
        }
    }

    /**
     * 本地数据移除,然后更新数据
     *
     * @param datas
     */
    fun removeData(datas: List<T>): Boolean {
        // Matching uses contains, so every element equal to one in datas is removed, duplicates
        // included.
        return removeDataByFilter { data -> datas.contains(data) }
    }

    fun removeData(data: T): Boolean {
        if (mDatas != null) {
            return removeDataByFilter { mData -> mData == data }
        }
        return false
    }

    /**
     * 倒序移除， 防止移除顺序导致要移除的数据位置变化
     */
    fun removeDataByFilter(filter: (T) -> Boolean): Boolean {
        var modified = false
        // Iterating from the end keeps lower indexes valid while removing; each removal is
        // notified and reported to the delete listener with its own index.
        var i = mDatas!!.size - 1
        while (i > -1) {
            val data = mDatas!!.get(i)
            val remove = filter.invoke(data)
            if (remove) {
                mDatas!!.removeAt(i)
                notifyItemRemoved(i)
                notifyDeleteListener(i, data)
                modified = true
            }

            i--
        }
        return modified
    }

    /**
     * 删除 [start, end) 范围内的元素
     */
    fun removeData(start: Int, end: Int): Boolean {
        val headerIndex = start
        // end is clamped to the size and the range is half-open, so removeData(2, 5) on 4 items
        // removes indexes 2 and 3.
        var end = Math.min(end, mDatas!!.size)
        if (headerIndex >= 0 && end > headerIndex) {
            var removed = false
            var i = mDatas!!.size - 1
            while (i > -1) {
                if (i >= headerIndex && i < end) {
                    mDatas!!.removeAt(i)
                    removed = true
                }

                i--
            }
            if (removed) {
                notifyItemRangeRemoved(start, end - start)
                if (deleteListener != null) {
                    // The listener receives start and the clamped end once for the whole range.
                    deleteListener !!.onProgress(start, end)
                }
                return true
            }

            return false
        }

        return false
    }

    fun removeData(index: Int) {
        Logger2.debug("zf", "removeData index = $index")
        // Delegates without a full data-set refresh.
        removeData(index, false)
    }

    /**
     * 删除元素
     *
     * @param index 删除的元素的position
     */
    fun removeData(index: Int, isNeedNotify: Boolean) {
        try {
            // getItem throws for an invalid index; the catch turns that into a full refresh
            // instead of letting it propagate.
            val data = getItem(index)
            mDatas!!.removeAt(index)
            notifyItemRemoved(index)
            // The item before the removed one is rebound too; no item is rebound when index is 0.
            if (index > 0) notifyItemChanged(index - 1)
            if (isNeedNotify) {
                notifyDataSetChanged()
            }
            notifyDeleteListener(index, data)
        } catch (ex: java.lang.Exception) {
            notifyDataSetChanged()
        }
    }

    /**
     * 修改元素，并以 payload 局部刷新
     */
    fun modifyData(data: T, index: Int, payload: Int) {
        if (index >= 0 && index < mDatas!!.size) {
            mDatas!!.set(index, data)
            notifyItemChanged(index, payload)
        }
    }

    fun notifyDeleteListener(index: Int, data: Any?) {
        // 数据删除通知
        if (deleteListener != null) {
            deleteListener !!.onEvent(index, data)
        }
    }


    open fun addData(datas: List<T>) {
        addData(datas, false)
    }

    /**
     * @param isNotify 当数据发生变化时是否刷新 itemView
     */
    fun addData(datas: List<T>?, isNotify: Boolean) {
        if (datas == null || datas.isEmpty()) return

        // The count taken before addAll marks where the new range starts.
        val mDataCount = mDatas!!.size
        mDatas!!.addAll(datas)
        // A list that was empty before the add gets a full refresh instead of a range insert.
        if (mDataCount == 0) {
            notifyDataSetChanged()
            return
        }

        if (isNotify) {
            // With isNotify, the former last item is rebound: an old size of 10 rebinds position
            // 9, and the insert starts at 10.
            notifyItemChanged(mDataCount - 1)
        }
        notifyItemRangeInserted(mDataCount, datas.size)
    }

    /**
     * 添加数据，并通知刷新
     *
     * @param data
     */
    fun addData(data: T) {
        val mDataCount = mDatas!!.size
        mDatas!!.add(data)
        notifyItemRangeInserted(mDataCount, 1)
        // The former last item is rebound after the append, as in addData(list, true).
        if (mDataCount > 0) notifyItemChanged(mDataCount - 1)
    }

    /**
     * 添加数据，并通知刷新
     *
     * @param pos
     * @param data
     */
    fun addData(pos: Int, data: T) {
        // No bounds check here; an invalid pos throws from the list.
        mDatas!!.add(pos, data)
        notifyItemRangeInserted(pos, 1)
    }

    fun addData(pos: Int, datas: List<T>) {
        // pos must point at an existing item, so pos equal to size is rejected here, unlike in
        // insertDatas.
        if (datas.isNotEmpty() && ! (mDatas!!.size <= pos || pos < 0)) {
            mDatas!!.addAll(pos, datas)
            notifyItemRangeInserted(pos, datas.size)
        }
    }

    open fun addFirstData(data: T?) {
        if (data != null) {
            mDatas!!.addFirst(data)
            notifyItemRangeInserted(0, 1)
        }
    }

    // 批量新增数据
    fun addDataNotifyAll(datas: List<T>?) {
        if (datas != null && !datas.isEmpty()) {
            mDatas!!.addAll(datas)
            notifyDataSetChanged()
        }
    }

    fun setData(index: Int, data: T) {
        if (index >= 0 && index < mDatas!!.size) {
            mDatas!!.set(index, data)
            notifyItemChanged(index)
        }
    }

    /**
     * 修改元素并移动到目标位置
     */
    fun modifyAndMoveData(data: T, index: Int, toIndex: Int) {
        // Both indexes must be existing positions, otherwise nothing changes.
        if (index < 0 || index >= mDatas!!.size || toIndex < 0 || toIndex >= mDatas!!.size) return

        mDatas!!.set(index, data)
        if (index == toIndex) {
            notifyItemChanged(index)
            return
        }

        // swapItems shifts the items in between: moving index 1 to 4 in [a, b, c, d, e] gives [a,
        // c, d, e, b].
        swapItems(index, toIndex)
        notifyItemMoved(index, toIndex)
        if (mRecyclerView != null) {
            // The rebind of toIndex is posted to run after the move, and the bound is checked
            // again because the list may shrink before it runs.
            mRecyclerView!!.post(Runnable {
                if (toIndex in 0..<itemCount) {
                    notifyItemChanged(toIndex)
                }
            })
        } else {
            notifyItemChanged(toIndex)
        }
    }

    /**
     * View交换过程中的移动，非数据插入
     */
    fun moveData(fromIndex: Int, toIndex: Int) {
        if (fromIndex >= 0 && toIndex >= 0 && fromIndex < mDatas!!.size && toIndex < mDatas!!.size) {
            swapItems(fromIndex, toIndex)
            notifyItemMoved(fromIndex, toIndex)
        }
    }

    fun swapItems(fromIndex: Int, toIndex: Int) {
        // Adjacent swaps carry the element one step at a time, which matches the result
        // notifyItemMoved describes.
        if (fromIndex < toIndex) {
            var i: Int = fromIndex
            while (i < toIndex) {
                Collections.swap(mDatas, i, i + 1)
                i++
            }
        } else if (fromIndex > toIndex) {
            var i: Int = fromIndex
            while (i > toIndex) {
                Collections.swap(mDatas, i, i - 1)
                i--
            }
        }
    }

    abstract fun onHyBindViewHolder(holder: VH, data: T?, pos: Int, isLastPos: Boolean)

    abstract fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    open fun getItem(position: Int): T {
        return mDatas!!.get(position)
    }

    /**
     * Each read copies the list and wraps it read-only, so callers get a snapshot; the JvmName
     * keeps the getter from clashing with getDatas on the JVM.
     */
    @get:JvmName("datasView")
    val datas: List<T>
        get() = Collections.unmodifiableList(mDatas!!.toList())

    /** The same read-only list, for callers that ask for it by method. */
    fun getDatas(): List<T> = datas

    fun getKey(): Int {
        return key
    }

    fun getRecycleViewModel(): BaseRecycleViewModel? {
        // Fetched lazily from the context's ViewModelStoreOwner and left null if ActivityUtils
        // finds none; setRecyclerView then skips all view-model wiring.
        if (viewModel == null) {
            val owner: ViewModelStoreOwner? = ActivityUtils.getViewModelStoreOwner(mContext)
            if (owner != null) viewModel =
                ViewModelProvider(owner).get(
                    BaseRecycleViewModel::class.java
                )
        }
        return viewModel
    }

    fun setKey(key: Int) {
        this.key = key
    }

    fun getDeleteListener(): ChatEventListener? {
        return deleteListener
    }

    fun setDeleteListener(listener: ChatEventListener?) {
        this.deleteListener = listener
    }

    fun setFragment(fragment: Fragment) {
        this.mFragment = fragment
    }

    private fun observeRemoveLiveData() {
        val owner: LifecycleOwner = ActivityUtils.getLifecycleOwner(mContext) ?: return
        lifecycleOwner = owner
        // Posted values are cast to Int, and only indexes within the current item count are
        // removed.
        viewModel?.getRemoveLiveData(key)?.observe(owner, Observer { obj ->
            val index = obj as Int
            if (index >= 0 && index < itemCount) {
                removeData(index)
            }
        })
    }

    open fun setRecyclerView(recyclerView: RecyclerView) {
        this.mRecyclerView = recyclerView
        // The identity hash ties this adapter to its LiveData and its count entry in the shared
        // view model.
        this.key = System.identityHashCode(recyclerView)
        if (getRecycleViewModel() != null) {
            val owner: LifecycleOwner? = ActivityUtils.getLifecycleOwner(mContext)
            lifecycleOwner = owner
            if (owner != null) {
                viewModel!!.getRemoveLiveData(key).observe(owner, Observer { obj ->
                    val index = obj as Int
                    if (index >= 0 && index < itemCount) {
                        removeData(index)
                    }
                })
            }

            // The current item count is reported under key once, at setup.
            viewModel!!.updateItemCount(key, itemCount)
            // On detach, cleanUp removes the observers and nulls lifecycleOwner; a later attach
            // sees null and observes again.
            recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (lifecycleOwner == null) observeRemoveLiveData()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    cleanUp()
                }
            })
        }
    }
}
