/*
 * Gives each list item view holder its own lifecycle, so that the live data observers a subclass
 * binds follow the item view's attach and detach. When the view attaches, registerLifecycle asks
 * bindLiveData for (live data, observer) pairs, observes each one with versioning, and moves the
 * registry to STARTED. When it detaches, each pair gets loadLastVersion with its observer, the
 * pair list is dropped, and the registry receives ON_STOP and then ON_DESTROY. Subclasses may also
 * call registerLifecycle directly with resetVersion.
 */
package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import unnamed.Logger2
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder

abstract class BaseLifeCycleViewHolder<T> : HyBaseViewHolder<T>, LifecycleOwner {

    /**
     * Holds the pairs from the latest bindLiveData call. It is null before the first registration,
     * after a detach, or when bindLiveData returns null.
     */
    private var mBindList: ArrayList<Pair<VHLiveData<*>, Observer<*>>>? = null
    private var mLifecycleRegistry = LifecycleRegistry(this)
    constructor(inflater: LayoutInflater, parent: ViewGroup, layoutId: Int) : this(inflater.inflate(layoutId, parent, false), parent)
    constructor(itemView: View, parent: ViewGroup) : super(itemView, parent) {
        addStateChangeListener()
    }


    //view的状态切换,轮回
    private fun addStateChangeListener() {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                Logger2.d("vhlifecycle1", "viewholder onViewAttachedToWindow")
                // An explicit registerLifecycle call before attach has already reached STARTED, so
                // this check keeps the attach from binding a second time.
                if (mLifecycleRegistry.currentState != Lifecycle.State.STARTED) {
                    registerLifecycle(false)
                }
            }

            override fun onViewDetachedFromWindow(v: View?) {
                Logger2.d("vhlifecycle1", "viewholder onViewDetachedFromWindow")
                mBindList?.let { bindPairs ->
                    if (bindPairs.size > 0) {
                        bindPairs.forEach {
                            if (it.first != null && it.second != null) {
                                (it.first as? VHLiveData<*>)?.loadLastVersion(it.second!!)
                            }
                        }
                    }
                }
                mBindList = null
                mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            }
        })
    }


    override val lifecycle: Lifecycle
        get() = mLifecycleRegistry

    /**
     * @param resetVersion 是否重置数据
     */
    fun registerLifecycle(resetVersion: Boolean) {
        Logger2.d("vhlifecycle1", "registerLifecycle resetVersion： $resetVersion")
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)

        // Removes this owner's observers from the previous pairs before new pairs are requested,
        // so a repeat call leaves no stale bindings.
        mBindList?.forEach { it.first?.removeObservers(this) }
        // The subclass receives an empty list to fill and return. A null or empty result means
        // nothing is observed.
        mBindList = bindLiveData(ArrayList())
        mBindList?.let { bindPairs ->
            if (bindPairs.size > 0) {
                // Clearing this owner's earlier observers before binding keeps a reattached holder
                // from getting each update twice, and keeps every observer of a shared live data.
                bindPairs.forEach { it.first?.removeObservers(this) }
                bindPairs.forEach {
                    if (it.first != null && it.second != null) {
                        (it.first as? VHLiveData<*>)?.observeVersioned(this, it.second!!, resetVersion)
                    }
                }
            }
        }
        // Every pair is observed while the owner is only CREATED, and the owner becomes STARTED
        // once all bindings are in place.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    private fun registerContextLifecycle() {
    }

    /**
     * Returns the pairs to observe. Each observer is passed to observeVersioned and later to
     * loadLastVersion together with its live data.
     */
    abstract fun bindLiveData(bindList: ArrayList<Pair<VHLiveData<*>, Observer<*>>>): ArrayList<Pair<VHLiveData<*>, Observer<*>>>?
}
