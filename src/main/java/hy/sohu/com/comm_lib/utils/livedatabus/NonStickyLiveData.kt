package hy.sohu.com.comm_lib.utils.livedatabus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A LiveData that delivers to an observer only the values set after the observer was added, so
 * a new observer does not receive an old event again.
 */
open class NonStickyLiveData<T> : MutableLiveData<T>() {
    private var version = 0
    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer) { true })
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer) { true })
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper: Observer<in T> = wrappers.remove(observer) ?: observer
        wrappers.values.removeAll { it === observer }
        super.removeObserver(wrapper)
    }

    /** Wraps [observer] so it sees only newer values that pass [accept]. */
    protected fun wrap(observer: Observer<in T>, accept: (T) -> Boolean): Observer<T> {
        val start = version
        val wrapper = object : Observer<T> {
            var seen = start
            override fun onChanged(value: T) {
                if (version > seen) {
                    seen = version
                    if (accept(value)) {
                        observer.onChanged(value)
                    }
                }
            }
        }
        wrappers[observer] = wrapper
        return wrapper
    }
}
