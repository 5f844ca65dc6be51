package hy.sohu.com.app.common.util.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.subjects.BehaviorSubject

import unnamed.Logger2
import unnamed.LifecycleObserverCallback
import androidx.lifecycle.LifecycleOwner
/**
 * lifecycle 工具
 *
 * 使用实例：
 * ```
 * addLifecycleObserver(object :LifecycleObserverCallback {
 *  @OnLifecycleEvent(value = Lifecycle.Event.ON_ANY)
 *  fun lifecycleListener(owner: LifecycleOwner, event: Lifecycle.Event){
 *
 *  }
 * })
 * ```
 */

/**
 * 注册前后台切换回调
 */
fun LifecycleOwner.addLifecycleObserver(owner: LifecycleObserverCallback) {
    lifecycle.addObserver(owner)
}

/**
 * The same registration for callers that pass the owner as an argument.
 */
fun addLifecycleObserver(owner: LifecycleOwner, observer: LifecycleObserver) {
    owner.lifecycle.addObserver(observer)
}

/**
 * 注销前后台切换回调
 */
fun LifecycleOwner.removeLifecycleObserver(owner: LifecycleObserverCallback) {
    lifecycle.removeObserver(owner)
}

/**
 * The returned transformer completes the upstream once the owner emits ON_DESTROY.
 */
fun LifecycleOwner.bindUntilDestroy(): ObservableTransformer<Any, Any> {
    return this.bindUntilEvent(Lifecycle.Event.ON_DESTROY)
}

fun LifecycleOwner.bindUntilEvent(event: Lifecycle.Event): ObservableTransformer<Any, Any> {
    // A BehaviorSubject replays its latest event, so a stream composed after the target event was
    // the last one emitted ends at once.
    val lifecycleEventObservable = BehaviorSubject.create<Lifecycle.Event>()
    val targetEvent = event
    var go = object : LifecycleObserverCallback {
        @OnLifecycleEvent(value = Lifecycle.Event.ON_ANY)
        fun onLifecycleChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            Logger2.info("kami", event.name)
            lifecycleEventObservable.onNext(event)
            if (event == targetEvent || event == Lifecycle.Event.ON_DESTROY) {
                source.lifecycle.removeObserver(this)
            }
        }
    }

    // A new observer is added on every call and is removed once the requested event or ON_DESTROY arrives.
    this.lifecycle.addObserver(go)

    // Events other than the requested one are filtered out, and takeUntil completes the downstream
    // on the first match.
    return ObservableTransformer<Any, Any> { observable: Observable<Any> ->
        val a = lifecycleEventObservable.filter { it -> event == it }
        observable.takeUntil(a)
    }
}
