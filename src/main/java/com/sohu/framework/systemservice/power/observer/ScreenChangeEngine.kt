/*
 * Passes screen-state broadcasts on to any number of registered listeners. The first init creates
 * one ScreenChangeReceiver, registers it with the given context and points it at
 * mScreenReceiverListener. That callback forwards each state string to every entry in
 * mListenerList. A listener is stored at most once. The lifecycle overload also attaches an
 * observer that removes the listener when its owner reaches ON_DESTROY. Adding a listener only
 * stores it, so events arrive only after init has run.
 */
package com.sohu.framework.systemservice.power.observer

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.sohu.framework.systemservice.power.PowerManagerCompat
import com.sohu.framework.systemservice.power.observer.ScreenChangeReceiver.OnScreenReceiverListener
import com.sohu.framework.utils.SohuLogUtils
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * @Title:ScreenChangeEngine
 * @Description: 屏幕状态切换引擎
 */
object ScreenChangeEngine {

    /**
     * 屏幕状态切换监听。
     */
    private var mScreenChangeReceiver: ScreenChangeReceiver? = null

    /**
     * 监听器列表。
     */
    private var mListenerList: MutableList<OnScreenChangeListener> = CopyOnWriteArrayList()

    /**
     * context.
     */
    private var mContextRef: WeakReference<Context>? = null

    /**
     * 屏幕监听回调。
     */
    private var mScreenReceiverListener =
        object : OnScreenReceiverListener {
            // Iterating a CopyOnWriteArrayList walks a snapshot. A listener that removes itself,
            // or adds another, inside onScreenChange does not disturb this loop; the change shows
            // up from the next event.
            override fun onScreenChange(screenState: String) {
                SohuLogUtils.i(PowerManagerCompat.TAG, "onScreenChange: OnScreenReceiverListener: screenState = $screenState")
                for (onScreenChangeListener in mListenerList) {
                    onScreenChangeListener.onScreenChange(screenState)
                }
            }
        }


    /**
     * 添加监听。
     */
    fun addListener(listener: OnScreenChangeListener) {
        // The duplicate guard keeps a single entry for the same listener instance, so adding it
        // twice still gives one callback per event.
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener)
        }
    }


    /**
     * 添加监听。
     */
    fun addListener(lifecycleOwner: LifecycleOwner, listener: OnScreenChangeListener) {
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener)
            // The observer is attached only when the listener is new. A listener already added
            // through the plain overload gets no automatic removal from this call.
            lifecycleOwner.lifecycle.addObserver(ScreenChangeLifecycleObserver(this, listener))
        }
    }


    /**
     * 初始化，注册 receiver.
     */
    fun init(context: Context) {
        mContextRef = WeakReference(context)
        // Only the first call creates and registers a receiver, so repeated init calls never
        // register twice. Later calls just replace mContextRef.
        if (mScreenChangeReceiver == null) {
            mScreenChangeReceiver = ScreenChangeReceiver().apply {
                registerReceiver(context)
                setListener(mScreenReceiverListener)
            }
        }
    }


    /**
     * 移除监听。
     */
    fun removeListener(listener: OnScreenChangeListener) {
        // Removing a listener that is not in the list does nothing.
        if (mListenerList.contains(listener)) {
            mListenerList.remove(listener)
        }
    }


    /**
     * 设备屏幕状态切换监听。
     */
    interface OnScreenChangeListener {
        /**
         * 屏幕状态发生变化。
         */
        fun onScreenChange(screenState: String?)
    }


    /**
     * 根据 Activity.onDestroy() 来自动移除屏幕状态切换监听。
     */
    class ScreenChangeLifecycleObserver(engine: ScreenChangeEngine,
                                        listener: OnScreenChangeListener) : LifecycleObserver {

        /**
         * Both references are weak. If either target has been collected by the time ON_DESTROY
         * fires, onActivityDestroy removes nothing.
         */
        var mEngineRef: WeakReference<ScreenChangeEngine>? = WeakReference(engine)
        var mListenerRef: WeakReference<OnScreenChangeListener>? = WeakReference(listener)

        /**
         * The lifecycle finds this method by its annotation and calls it when the owner is
         * destroyed, even though the method is private.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        private fun onActivityDestroy() {
            mEngineRef?.get()?.let { engine ->
                mListenerRef?.get()?.let { listener ->
                    engine.removeListener(listener)
                }
            }
        }
    }
}
