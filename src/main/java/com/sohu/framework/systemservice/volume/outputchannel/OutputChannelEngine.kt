/*
 * Keeps a process-wide list of output-channel listeners and sends headset connection changes from
 * one shared HeadsetPlugReceiver to all of them. init must run before any change is delivered. It
 * creates and registers the receiver only once and connects it to mOnHeadsetPlugReceiverListener,
 * which loops over the list. Each listener is stored at most once, and the lifecycle-aware add
 * attaches an observer that removes the listener when its owner is destroyed.
 */
package com.sohu.framework.systemservice.volume.outputchannel

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.sohu.framework.systemservice.volume.AudioManagerCompat
import com.sohu.framework.utils.SohuLogUtils
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

object OutputChannelEngine {

    private var mContextRef: WeakReference<Context>? = null
    private var mHeadsetPlugReceiver: HeadsetPlugReceiver? = null
    private var mListenerList: MutableList<OnOutputChannelListener> = CopyOnWriteArrayList() // 边遍历边修改 List 时避免 ConcurrentModificationException

    private var mOnHeadsetPlugReceiverListener = object : HeadsetPlugReceiver.OnHeadsetPlugReceiverListener {
        override fun onHeadsetPlug(hasHeadset: Boolean) {
            SohuLogUtils.i(AudioManagerCompat.TAG, "onHeadsetPlug: OnHeadsetPlugListener: hasHeadset = $hasHeadset")
            // Iterating a CopyOnWriteArrayList walks a snapshot, so a listener removed during this
            // loop still receives the current call.
            for (listener in mListenerList) {
                listener.onHeadsetPlug(hasHeadset)
            }
        }
    }

    fun addListener(listener: OnOutputChannelListener) {
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener)
        }
    }

    fun addListener(lifecycleOwner: LifecycleOwner, listener: OnOutputChannelListener) {
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener)
            // The observer is attached only when the listener is newly added. Adding an
            // already-listed listener with an owner gives it no automatic removal.
            lifecycleOwner.lifecycle.addObserver(ChannelLifecycleObserver(this, listener))
        }
    }

    fun removeListener(listener: OnOutputChannelListener) {
        if (mListenerList.contains(listener)) {
            mListenerList.remove(listener)
        }
    }

    interface OnOutputChannelListener {
        /**
         * 耳机插拔监听
         *
         * @param hasHeadSet 耳机插拔状态 true:有耳机/连接外置设备 false:拔掉外置设备
         */
        fun onHeadsetPlug(hasHeadSet: Boolean)
    }

    /**
     * 初始化 广播
     */
    fun init(context: Context) {
        // The receiver acts as the once-only guard, so later calls with another context are
        // ignored.
        if (mHeadsetPlugReceiver == null) {
            mContextRef = WeakReference(context)
            mHeadsetPlugReceiver = HeadsetPlugReceiver().apply {
                registerReceiver(context)
                setListener(mOnHeadsetPlugReceiverListener)
            }
        }
    }

    /**
     * Holds the engine and the listener weakly, so this registration alone does not keep the
     * listener alive. If either reference has been cleared by ON_DESTROY, nothing is removed.
     */
    class ChannelLifecycleObserver(engine: OutputChannelEngine, listener: OnOutputChannelListener) : LifecycleObserver {
        var mEngineRef: WeakReference<OutputChannelEngine>? = null
        var mListenerRef: WeakReference<OnOutputChannelListener>? = null

        init {
            mEngineRef = WeakReference(engine)
            mListenerRef = WeakReference(listener)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        private fun onActivityDestroy() {
            val engine = mEngineRef?.get() ?: return
            val listener = mListenerRef?.get() ?: return
            engine.removeListener(listener)
        }
    }

}
