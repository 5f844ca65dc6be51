/*
 * Gives each view holder its own LifecycleRegistry, so that the VHLiveData observers added through
 * addLiveDataObserver follow the row's on-screen life rather than the screen's. bindData runs
 * onFirstBind once. When the bound object differs from the previous one by equals, it re-registers
 * the observers with their version reset. onVisible re-registers without a reset only when
 * bindData did not just do so. onInvisible calls loadLastVersion on each pair, then drives the
 * lifecycle to STOP and DESTROY.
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

abstract class CustomLifeCycleViewHolder<T>(itemView: View, parent: ViewGroup) : HyBaseViewHolder<T>(itemView, parent), LifecycleOwner {
    private var data2: T? = null
    /**
     * True right after bindData with new data has registered, which tells onVisible to skip. It is
     * false after a bind with equal data or after any onVisible, so the next onVisible registers
     * again with no reset.
     */
    private var needsReattach = true
    /**
     * Set to the result of the equality check in bindData, so it is true when the same data was
     * bound again.
     */
    private var dataChanged = false
    private var initialized = false

    constructor(inflater: LayoutInflater, parent: ViewGroup,layoutId:Int) : this(inflater.inflate(layoutId, parent, false), parent)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry
    /**
     * The lifecycle getter returns this registry, so anything that observes with this holder as
     * owner follows these events.
     */
    private var lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    private val liveDataObservers: ArrayList<androidx.core.util.Pair<VHLiveData<*>,Observer<*>>> = ArrayList()


    abstract fun onFirstBind()

    fun addLiveDataObserver(liveData: VHLiveData<*>,observer: Observer<*>){
        liveDataObservers.add(Pair(liveData,observer))
    }

    /**
     * Moves to CREATED, drops this holder's existing registrations on every VHLiveData that has
     * observers, re-observes each stored pair with resetVersion, then moves to STARTED so that the
     * observers become active.
     */
    fun registerLifecycle(resetVersion:Boolean) {
        Logger2.e("devuser1","registerLifecycle resetVersion： "+resetVersion )
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        if (liveDataObservers.size>0){
            for (pair in liveDataObservers){
                val liveLiveData =  pair.first
                // Observers are removed first so that re-registering leaves each pair with a
                // single registration for this owner.
                if (liveLiveData!=null && liveLiveData!!.hasObservers())
                    liveLiveData!!.removeObservers(this)
            }
            for (pair in liveDataObservers){
                val liveLiveData =  pair.first
                if (liveLiveData==null||pair.second==null)
                    continue
                liveLiveData?.observeVersioned(this,pair.second!!,resetVersion)
            }
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    /**
     * Example flow: new data is registered with a reset here and onVisible skips; equal data skips
     * this step, and onVisible then registers with no reset.
     */
    fun bindData(data: T) {
        needsReattach = true
        if (!initialized) {
            this.onFirstBind()
            initialized = true
        }
        Logger2.e("devuser1","(mVhData == data): "+(data2 == data) )
        // reset的条件
        dataChanged =  data2 == data
        if (data2 == data) {
            // 特殊处理 重置过的不再重置
            needsReattach = false
        }else {
            registerLifecycle(true)
        }
        data2 = data
    }


    override fun onVisible() {
        super.onVisible()
        Logger2.e("devuser1","viewholder onViewAttachedToWindow")
        // 未在绑定数据时注册过的，重新注册
        if (!needsReattach){
            registerLifecycle(false)
        }
        needsReattach = false
    }

    override fun onInvisible() {
        super.onInvisible()
        Logger2.e("devuser1","viewholder onViewDetachedFromWindow")

        if (liveDataObservers.size>0){
            for (pair in liveDataObservers){
                if (pair.first!=null&&pair.second!=null)
                    pair.first?.loadLastVersion(pair.second)
            }
        }
        // STOP then DESTROY ends this owner's observations; the next bind or onVisible starts
        // again from ON_CREATE.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

}
