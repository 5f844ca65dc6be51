package hy.sohu.com.comm_lib.utils.livedatabus

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * An event bus on LiveData: one channel per event class, delivering to lifecycle-bound
 * observers. Events are not sticky.
 */
object LiveDataBus {
    private val channels = HashMap<Class<*>, BusMutableLiveData<*>>()

    /** A channel whose keyed observers receive only [CodeBusEvent]s carrying their key. */
    class BusMutableLiveData<T> : NonStickyLiveData<T>() {
        fun observe(key: Int, owner: LifecycleOwner, observer: Observer<in T>) {
            super.observe(owner, wrap(observer) { it !is CodeBusEvent || it.code == key })
        }

        fun observeScoped(key: Int, owner: LifecycleOwner, observer: Observer<in T>) = observe(key, owner, observer)

        fun observeWithKey(key: Int, owner: LifecycleOwner, observer: Observer<in T>) = observe(key, owner, observer)
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> get(type: Class<T>): BusMutableLiveData<T> = synchronized(channels) {
        channels.getOrPut(type) { BusMutableLiveData<T>() } as BusMutableLiveData<T>
    }

    @JvmStatic
    fun <T> with(type: Class<T>): BusMutableLiveData<T> = get(type)

    @JvmStatic
    fun <T> of(type: Class<T>): BusMutableLiveData<T> = get(type)

    @JvmStatic
    fun <T> getChannel(type: Class<T>): BusMutableLiveData<T> = get(type)

    /** Delivers [event] to the observers of its class, from any thread. */
    @JvmStatic
    fun <T : Any> post(event: T) {
        val channel = get(event.javaClass)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            channel.value = event
        } else {
            channel.postValue(event)
        }
    }

    @JvmStatic
    fun <T : Any> send(event: T) = post(event)

    @JvmStatic
    fun <T : Any> set(event: T) = post(event)

    @JvmStatic
    fun <T : Any> postEvent(event: T) = post(event)

    @JvmStatic
    fun <T : Any> sendEvent(event: T) = post(event)
}
