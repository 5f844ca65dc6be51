/*
 * Keeps one process-wide list of network-change listeners and feeds it from a ConnectivityManager
 * network callback that init registers. When capabilities change, the connected flag and net type
 * are read right away and passed to every listener on the main dispatcher. When a network is lost,
 * the engine waits 500 ms before reading the state and notifying. The other callbacks only log. A
 * listener added with a LifecycleOwner is removed when that owner reaches ON_DESTROY. A
 * receiver-based path can feed the same list through mNetworkReceiverListener.
 */
package com.sohu.framework.systemservice.connection.observer

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.sohu.framework.systemservice.connection.ConnectivityManagerCompat
import com.sohu.framework.utils.SohuLogUtils
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

object ConnectivityChangeEngine {

    /**
     * The reference is weak, so this process-lifetime object does not keep the context alive; once
     * it is cleared, every state lookup passes null to ConnectivityManagerCompat.
     */
    private var mContextRef: WeakReference<Context>? = null
    /**
     * Copy-on-write, so each forEach walks a snapshot; a listener that removes itself inside
     * onNetworkChange does not disturb the iteration in progress.
     */
    private var mListenerList: MutableList<OnNetworkChangeListener> = CopyOnWriteArrayList()
    /**
     * Listener calls are moved to the main thread rather than running on the thread the system
     * uses for network callbacks.
     */
    private val mCoroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Each call replaces the stored context and registers mNetworkListener again; any exception
     * from that registration is logged rather than thrown.
     */
    fun init(context: Context) {
        mContextRef = WeakReference(context)
        initForAPIM(context)
    }

    /**
     * Duplicates are found with contains, which uses equals. An already-present listener is not
     * re-added and gets no second observer, so its automatic removal stays tied to the first
     * owner.
     */
    fun addListener(lifecycleOwner: LifecycleOwner, listener: OnNetworkChangeListener) {
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener)
            val lifecycle = lifecycleOwner.lifecycle
            lifecycle.addObserver(ConnectivityLifecycleObserver(ConnectivityChangeEngine, listener))
        }
    }

    /**
     * A listener added here stays until removeListener is called.
     */
    fun addListener(listener: OnNetworkChangeListener) {
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener)
        }
    }

    fun removeListener(listener: OnNetworkChangeListener) {
        if (mListenerList.contains(listener)) {
            mListenerList.remove(listener)
        }
    }

    private fun initForAPIM(context: Context) {
        val networkRequest: NetworkRequest = NetworkRequest.Builder().build()
        // A null manager skips registration silently, so no callback ever fires.
        val connectivityManager: ConnectivityManager? =
            ConnectivityManagerCompat.getConnectivityManager(context)
        try {
            // The request is built with no extra conditions, and mNetworkListener receives every
            // event for it.
            connectivityManager?.registerNetworkCallback(networkRequest, mNetworkListener)
        } catch (throwable: Throwable) {
            SohuLogUtils.e(
                "ConnManagerCompat",
                "initForAPIM() -> ${Log.getStackTraceString(throwable)}"
            )
        }
    }

    /**
     * Registers a CONNECTIVITY_ACTION receiver at most once, guarded by mNetworkChangeReceiver,
     * and routes its events into the same listener list.
     */
    @Deprecated("NetworkChangeReceiver")
    private fun initForDeprecated(context: Context) {
        if (mNetworkChangeReceiver == null) {
            val receiver = ConnectivityChangeReceiver()
            receiver.registerReceiver(context)
            receiver.setListener(mNetworkReceiverListener)
            mNetworkChangeReceiver = receiver
        }
    }

    /**
     * 网络连接状态监听
     *
     */
    private var mNetworkListener: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        // Only logs; listeners are told from onCapabilitiesChanged instead.
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            //网络可用的回调
            val netType: Int = ConnectivityManagerCompat.getNetType(mContextRef?.get())
            SohuLogUtils.d(
                "ConnManagerCompat",
                "onAvailable() -> netType = $netType"
            )
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            try {
                super.onCapabilitiesChanged(network, networkCapabilities)

                // The state comes from ConnectivityManagerCompat, not from networkCapabilities, so
                // it describes whatever the helper reports for the device rather than necessarily
                // this network.
                val isConnected: Boolean = ConnectivityManagerCompat.isConnected(mContextRef?.get())
                val netType: Int = ConnectivityManagerCompat.getNetType(mContextRef?.get())
                SohuLogUtils.d(
                    "ConnManagerCompat",
                    "onCapabilitiesChanged() -> netType = $netType"
                )
                // The values are captured before the launch, so listeners get the state as of this
                // callback. The surrounding try covers only reading and launching; an exception a
                // listener throws happens inside the coroutine, outside this catch.
                mCoroutineScope.launch {
                    mListenerList.forEach {
                        it.onNetworkChange(isConnected, netType)
                    }
                    SohuLogUtils.d(
                        "ConnManagerCompat",
                        "onCapabilitiesChanged() -> isConnected = $isConnected"
                    )
                }
            } catch (throwable: Throwable) {
                SohuLogUtils.e(
                    "ConnManagerCompat",
                    Log.getStackTraceString(throwable)
                )
            }
        }

        // Only logs the type; listeners are not notified.
        override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
            super.onBlockedStatusChanged(network, blocked)
            //onBlockedStatusChanged 被阻止回调
            val netType: Int = ConnectivityManagerCompat.getNetType(mContextRef?.get())
            SohuLogUtils.d(
                "ConnManagerCompat",
                "onBlockedStatusChanged() -> netType = $netType"
            )
        }

        // Only logs, for changes such as a proxy or VPN.
        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            try {
                super.onLinkPropertiesChanged(network, linkProperties)
                //onLinkPropertiesChanged  link状态的回调，比如代理 vpn
                var netType: Int = ConnectivityManagerCompat.getNetType(mContextRef?.get())
                SohuLogUtils.d(
                    "ConnManagerCompat",
                    "onLinkPropertiesChanged() -> netType = $netType"
                )
            } catch (throwable: Throwable) {
                SohuLogUtils.e(
                    "ConnManagerCompat",
                    Log.getStackTraceString(throwable)
                )
            }
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
            //onLosing 网络断开前的宽限期
            SohuLogUtils.d("ConnManagerCompat", "onLosing() -> ")
        }

        // No capability change follows a loss, so this callback notifies listeners itself.
        override fun onLost(network: Network) {
            super.onLost(network)
            //onLost 网络断开的回调
            SohuLogUtils.d("ConnManagerCompat", "onLost() -> ")

            //延迟后再读取网络状态并通知监听者
            val contextRefData = mContextRef?.get()
            mCoroutineScope.launch {
                // Waiting 500 ms lets the system settle, for example by moving to another network
                // after Wi-Fi drops, so listeners get the resulting state instead of the moment of
                // loss.
                delay(500)
                val isConnectedDelay: Boolean = ConnectivityManagerCompat.isConnected(contextRefData)
                val netType: Int = ConnectivityManagerCompat.getNetType(contextRefData)

                mListenerList.forEach {
                    it.onNetworkChange(isConnectedDelay, netType)
                }
                SohuLogUtils.d(
                    "ConnManagerCompat",
                    "onLost() -> isConnectedDelay = " + isConnectedDelay
                )
            }
        }

        override fun onUnavailable() {
            super.onUnavailable()
            SohuLogUtils.d("ConnManagerCompat", "onUnavailable() -> ")
        }
    }

    /**
     * Set only by initForDeprecated, where a non-null value stops a second registration.
     */
    private var mNetworkChangeReceiver: ConnectivityChangeReceiver? = null

    /**
     * Forwards receiver events but replaces networkType with ConnectivityManagerCompat.getNetType,
     * so the type comes from the same lookup the callback path uses.
     */
    @Deprecated("NetworkChangeReceiver")
    private var mNetworkReceiverListener: ConnectivityChangeReceiver.OnNetworkReceiverListener =
        object : ConnectivityChangeReceiver.OnNetworkReceiverListener {
            override fun onNetworkChange(iConnected: Boolean, networkType: Int) {
                SohuLogUtils.i(
                    "ConnManagerCompat",
                    "onNetworkChange: OnNetworkChangeListener: iConnected = $iConnected, networkType = $networkType"
                )

                val netType: Int = ConnectivityManagerCompat.getNetType(mContextRef?.get())
                mListenerList.forEach {
                    it.onNetworkChange(iConnected, netType)
                }
            }
        }

    /**
     * Both references are weak; if the listener has already been collected, destroy removes
     * nothing.
     */
    class ConnectivityLifecycleObserver(engine: ConnectivityChangeEngine, listener: OnNetworkChangeListener) : LifecycleObserver {

        var mEngineRef: WeakReference<ConnectivityChangeEngine>? = WeakReference(engine)
        var mListenerRef: WeakReference<OnNetworkChangeListener>? = WeakReference(listener)

        /**
         * Runs on the owner's ON_DESTROY and unregisters this observer's listener from the engine.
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

    /**
     * Called with the connected flag and the net type from ConnectivityManagerCompat, or with the
     * receiver-reported flag.
     */
    interface OnNetworkChangeListener {
        fun onNetworkChange(iConnected: Boolean, netType: Int)
    }
}
