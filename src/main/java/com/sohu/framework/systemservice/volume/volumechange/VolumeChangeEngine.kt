/*
 * Keeps one process-wide list of volume listeners and passes each volume value from a single
 * broadcast receiver to all of them. init must run once with a Context before any listener hears
 * anything; it creates and registers the receiver and connects it to an internal relay that loops
 * over the list. Listeners can be added directly, or tied to a LifecycleOwner whose ON_DESTROY
 * event removes them through a weakly held observer. The list is copy-on-write, so adding or
 * removing during a notification does not disturb the loop in progress.
 */
package com.sohu.framework.systemservice.volume.volumechange

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.sohu.framework.utils.SohuLogUtils
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 系统音量广播监听
 *
 *    // 在需要接收音量值变化的地方实现 OnVolumeChangeListener 接口
      VolumeChangeEngine.INSTANCE.addListener(lifecycleOwner, mVolumeListener)
 */
object VolumeChangeEngine {
    interface OnVolumeChangeListener {
        fun onVolumeChange(volume: Int)
    }

    /**
     * CopyOnWriteArrayList lets the relay iterate a snapshot, so a listener that removes itself
     * inside onVolumeChange causes no concurrent-modification error.
     */
    private var mListenerList: MutableList<OnVolumeChangeListener> = CopyOnWriteArrayList()

    private var mContextRef: WeakReference<Context>? = null
    /**
     * Non-null after the first init, and its presence is what turns later init calls into no-ops.
     */
    private var mVolumeChangeReceiver: VolumeChangeReceiver? = null

    /**
     *  以lifecycleOwner 的生命周期来管理OnVolumeChangeListener的生命周期
     *  这样在添加OnVolumeChangeListener时，就不需要在最后手动的调用removeListener移除了。
     */
    fun addListener(lifecycleOwner: LifecycleOwner, listener: OnVolumeChangeListener) {
        // A listener already in the list gets neither a second entry nor a second lifecycle
        // observer, even when a different owner is passed.
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener)
            lifecycleOwner.lifecycle.addObserver(
                VolumeChangeLifecycleObserver(
                    this,
                    listener
                )
            )
        }
    }


    /**
     *
     * 一个listener只能添加一次
     */
    fun addListener(listener: OnVolumeChangeListener) {
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener)
        }
    }

    fun removeListener(listener: OnVolumeChangeListener) {
        if (mListenerList.contains(listener)) {
            mListenerList.remove(listener)
        }
    }

    /**
     * Only the first call takes effect; a later call with another Context keeps the first receiver
     * and Context.
     */
    fun init(context: Context) {
        if (mVolumeChangeReceiver == null) {
            mContextRef = WeakReference<Context>(context)

            val receiver = VolumeChangeReceiver()
            receiver.registerReceiver(context)
            receiver.setListener(mOnVolumeChangeReceiverListener)
            mVolumeChangeReceiver = receiver
        }
    }


    /**
     * Each receiver callback logs the value, then hands it unchanged to every listener in the
     * order they were added.
     */
    private val mOnVolumeChangeReceiverListener: VolumeChangeReceiver.OnVolumeReceiverListener =
        object : VolumeChangeReceiver.OnVolumeReceiverListener {
            override fun onVolumeChange(volume: Int) {
                SohuLogUtils.i(
                    "VolumeUtils",
                    "onVolumeChange: OnVolumeChangeListener: volume = $volume"
                )
                // 通知所有的 OnVolumeChangeListener
                for (listener in mListenerList) {
                    listener.onVolumeChange(volume)
                }
            }
        }



    /**
     * Holds the engine and listener weakly, so the lifecycle's observer list does not keep the
     * listener reachable.
     */
    class VolumeChangeLifecycleObserver
    /**
     * 这里弄成弱引用, 供参考
     */(
        engine: VolumeChangeEngine,
        listener: OnVolumeChangeListener
    ) : LifecycleObserver {
        var mEngineRef: WeakReference<VolumeChangeEngine?>? = null
        var mListenerRef: WeakReference<OnVolumeChangeListener?>? = null

        init {
            mEngineRef = WeakReference(engine)
            mListenerRef = WeakReference(listener)
        }

        // Activity 销毁时移除对应的监听器
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        private fun onActivityDestroy() {
            // Either reference may already be cleared; removal happens only when both are still
            // reachable, otherwise destroy does nothing.
            val engine = if (mEngineRef != null) mEngineRef!!.get() else null
            val listener = if (mListenerRef != null) mListenerRef!!.get() else null
            if (engine != null && listener != null) {
                engine.removeListener(listener)
            }
        }
    }
}
