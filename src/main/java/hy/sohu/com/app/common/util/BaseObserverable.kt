package hy.sohu.com.app.common.util

import androidx.lifecycle.LifecycleOwner
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.util.lifecycle.lifecycleTransformer
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Self-typed builder: setters return `this as U`, so a subclass must pass itself as U or the
 * unchecked cast fails at the call site.
 */
abstract class BaseObserverable<T, U : BaseObserverable<T, U>>() {
    protected lateinit var observerable: Observable<T>
    protected var owner: LifecycleOwner? = null
    protected var isInterupt = false
    protected var rxObservable: RxObservable? = null

    // retry参数，用于指定重试次数，retryTimes=0时直接返回错误，不重试
    var retryTimes = 0
    var interval = 1000L
    var count = 0
    //request的timeout，单位ms
    var timeout = 0L
    protected var requestCode = ""

    /**
     * Each call builds a new chain from observerable; rxObservable is created once and reused.
     */
    open fun subscribe(): U {
        if (rxObservable == null)
            rxObservable = RxObservable()

        if (isInterupt)
            rxObservable!!.concatErrorInterruptIoToMain(buildObservable(), { }, { })
        else
            rxObservable!!.concatIoToMain(buildObservable(), { }, { })
        return this as U
    }

    open fun subscribeNext(onNext: Consumer<T>): U {
        if (rxObservable == null)
            rxObservable = RxObservable()
        if (isInterupt)
            rxObservable!!.concatErrorInterruptIoToMain(buildObservable(), { onNext.accept(it) }, { })
        else
            rxObservable!!.concatIoToMain(buildObservable(), { onNext.accept(it) }, { })
        return this as U
    }

    /**
     * onNext, onError在ui线程执行
     */
    open fun subscribeWithError(onNext: Consumer<T>, onError: Consumer<Throwable>, onComplete: Action? = null): U {
        if (rxObservable == null)
            rxObservable = RxObservable()

        if (isInterupt)
            rxObservable!!.concatErrorInterruptIoToMain(
                buildObservable(),
                { onNext.accept(it); onComplete?.run() },
                { onError.accept(it); onComplete?.run() })
        else
            rxObservable!!.concatIoToMain(
                buildObservable(),
                { onNext.accept(it); onComplete?.run() },
                { onError.accept(it); onComplete?.run() })
        return this as U
    }

    /**
     * io线程执行
     */
    open fun subscribeThreadIO(onNext: Consumer<T>): U {
        if (rxObservable == null)
            rxObservable = RxObservable()
        if (isInterupt)
            rxObservable!!.concatErrorInterrupt(buildObservable(), { onNext.accept(it) }, { })
        else
            rxObservable!!.concat(buildObservable(), { onNext.accept(it) }, { })
        return this as U
    }

    /**
     * io线程执行，onNext, onError在io线程执行
     */
    open fun subscribeThreadIOWithError(onNext: Consumer<T>, onError: Consumer<Throwable>, onComplete: Action? = null): U {
        if (rxObservable == null)
            rxObservable = RxObservable()
        if (isInterupt)
            rxObservable!!.concatErrorInterrupt(
                buildObservable(),
                { onNext.accept(it); onComplete?.run() },
                { onError.accept(it); onComplete?.run() })
        else
            rxObservable!!.concat(
                buildObservable(),
                { onNext.accept(it); onComplete?.run() },
                { onError.accept(it); onComplete?.run() })
        return this as U
    }

    open fun withTimeout(timeout: Long): U {
        this.timeout = timeout
        return this as U
    }


    /**
     * Emits only when all three sources have each emitted, pairing items by index.
     */
    open fun <R, P, K> zip3(ob1: Observable<R>, ob2: Observable<P>, ob3: Observable<K>, zip: (R, P, K) -> T): U {
        observerable = Observable.zip(
            ob1, ob2, ob3,
            { obj1, obj2, obj3 -> zip(obj1, obj2, obj3) }
        )
        return this as U
    }


    open fun <R, P> zip2(ob1: Observable<R>, ob2: Observable<P>, zip: (R, P) -> T): U {
        observerable = Observable.zip(
            ob1, ob2,
            { obj1, obj2 -> zip(obj1, obj2) }
        )
        return this as U
    }

    /**
     * observerable must already be set by fromObservable, create or zip, or the lateinit read
     * throws.
     */
    fun buildObservable(): Observable<T> {
        var observable = observerable.subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
        if (owner != null) {
            observable = observable.compose(lifecycleTransformer(owner!!))
        }
        if (retryTimes > 0) {
            // Each error bumps count; while count <= retryTimes, the timer delays resubscription
            // by interval. Past that, the error is passed on. Example: retryTimes=2 and
            // interval=1000 give at most 3 attempts, about 1s apart.
            observable = observable.retryWhen { errors ->
                return@retryWhen errors.flatMap { throwable ->
                    if (++count <= retryTimes) {
                        Observable.timer(interval, TimeUnit.MILLISECONDS)
                    } else {
                        Observable.error<Long>(throwable)
                    }
                }
            }
        }
        // Applied after retryWhen, so retry delays and repeated attempts count against the same
        // per-item timeout.
        if (timeout > 0) {
            observable = observable.timeout(timeout, TimeUnit.MILLISECONDS)
        }
        return observable
    }

    open fun retry(retryTimes: Int, interval: Long): U {
        // count is only reset here, so this starts a fresh retry budget.
        this.count = 0
        this.retryTimes = retryTimes
        this.interval = interval
        return this as U
    }

    open fun bindLifecycle(owner: LifecycleOwner): U {
        this.owner = owner
        return this as U
    }

    fun <R, F : BaseObserverable<R, F>> copyConfigTo(simpOb: BaseObserverable<R, F>) {
        // rxObservable and owner are copied only when set, so the target keeps its own otherwise;
        // count is not copied.
        if (null != rxObservable) {
            simpOb.rxObservable = rxObservable
        }
        if (null != owner) {
            simpOb.owner = owner
        }
        simpOb.isInterupt = isInterupt
        simpOb.interval = interval
        simpOb.retryTimes = retryTimes
        simpOb.timeout = timeout
        simpOb.requestCode = requestCode
    }

    open fun fromObservable(observerable: Observable<T>): U {
        this.observerable = observerable
        return this as U
    }

    open fun create(emitter: () -> T): U {
        // Emits exactly one value then completes; emitter() runs at subscription, on the executor
        // thread.
        observerable = Observable.create { emitter1->emitter1.onNext(emitter());emitter1.onComplete() }
        return this as U
    }

}
