/*
 * Wraps an RxJava Observable in a fluent builder: a source is set with withObservable, withEmitter
 * or a zip method, optionally transformed by map2 or flatMap2, and started by a subscribe variant
 * that runs it on the app's network IO executor. Each wrapper derived from another carries over
 * the same SubscriptionManager and LifecycleOwner, so a chain started later with fromEmitter or
 * fromObservable reuses the manager created by an earlier subscribe. A bound lifecycle owner is
 * applied through bindRxjavaLifecycle when the stream is subscribed.
 */
package hy.sohu.com.app.common.util

import androidx.lifecycle.LifecycleOwner
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.util.lifecycle.bindRxjavaLifecycle
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3

/**
 * 链式调用
 *
 */
open class CommonObserverable<T> {

    /**
     * Must be assigned by withObservable, withEmitter, zipTwo or zipThree before any subscribe,
     * map2 or flatMap2 call, or the lateinit access throws.
     */
    protected lateinit var observerable: Observable<T>
    /**
     * Created lazily by the first subscribe call and shared by reference with every wrapper
     * derived from this one.
     */
    protected var subscriptions: SubscriptionManager? = null
    /**
     * Read when the stream is subscribed, so bindLifecycle must be called before subscribe;
     * derived wrappers copy whatever owner is set at the moment they are created.
     */
    protected var lifecycleOwner: LifecycleOwner? = null

    /**
     * Starts a new chain whose source is the emitter and which shares this chain's manager; it
     * throws unless a subscribe has already set the manager on this wrapper or on one it was
     * derived from.
     */
    fun <R> fromEmitter(emitter: () -> R): CommonObserverable<R> {
        if (subscriptions == null) {
            throw IllegalStateException("you must call this method after subscribe() !!")
        }
        return CommonObserverable<R>().withEmitter(
            emitter
        ).also {
            it.subscriptions = this.subscriptions
            lifecycleOwner?.let { c ->
                it.lifecycleOwner = c
            }
        }
    }

    open fun withObservable(observerable: Observable<T>): CommonObserverable<T> {
        this.observerable = observerable
        return this
    }

    open fun withEmitter(emitter: () -> T): CommonObserverable<T> {
        // The emitter runs lazily once per subscription, on the subscribing thread; an exception
        // it throws, or a null result, is delivered to the subscriber's error handler.
        this.observerable = Observable.create<T> {
            it.onNext(emitter.invoke())
            it.onComplete()
        }
        return this
    }

    /**
     * Fire-and-forget: both the item handler and the error handler are empty, so results and
     * failures are not observed.
     */
    open fun subscribe(): CommonObserverable<T> {
        if (subscriptions == null) {
            subscriptions = SubscriptionManager()
        }
        subscriptions!!.subscribe(
            subscribeOnIo(),
            {

            },
            {

            }
        )
        return this
    }


    open fun subscribe(onNext: Consumer<T>): CommonObserverable<T> {
        if (subscriptions == null) {
            subscriptions = SubscriptionManager()
        }
        subscriptions!!.subscribe(
            subscribeOnIo(),
            {
                onNext.accept(it)
            },
            {

            }
        )
        return this
    }

    /**
     * The optional action runs after every item and after an error, so a one-item source such as
     * withEmitter triggers it exactly once whether it succeeds or fails.
     */
    open fun subscribe(
        onNext: Consumer<T>,
        onError: Consumer<Throwable>,
        action: Action? = null
    ): CommonObserverable<T> {
        if (subscriptions == null) {
            subscriptions = SubscriptionManager()
        }
        subscriptions!!.subscribe(
            subscribeOnIo(),
            {
                onNext.accept(it)
                action?.run()
            },
            {
                onError.accept(it)
                action?.run()
            }
        )
        return this
    }

    /**
     * Same shape as subscribe(onNext) but passes the stream to the manager's subscribeIo instead
     * of subscribe; errors reach an empty handler.
     */
    open fun subscribeThreadIO(onNext: Consumer<T>): CommonObserverable<T> {
        if (subscriptions == null) {
            subscriptions = SubscriptionManager()
        }
        subscriptions!!.subscribeIo(
            subscribeOnIo(),
            {
                onNext.accept(it)
            },
            {
            }
        )
        return this
    }

    open fun subscribeThreadIO(
        onNext: Consumer<T>,
        onError: Consumer<Throwable>,
        action: Action? = null
    ): CommonObserverable<T> {
        if (subscriptions == null) {
            subscriptions = SubscriptionManager()
        }
        subscriptions!!.subscribeIo(
            subscribeOnIo(),
            {
                onNext.accept(it)
                action?.run()
            },
            {
                onError.accept(it)
                action?.run()
            }
        )
        return this
    }

    /**
     * Schedules subscription on a scheduler built from the network IO executor; when an owner is
     * bound, the stream is also composed with bindRxjavaLifecycle for that owner.
     */
    fun subscribeOnIo(): Observable<T> {
        lifecycleOwner?.let {
            return observerable.subscribeOn(
                io.reactivex.schedulers.Schedulers.from(
                    HyApp.getExecutors().networkIO()
                )
            )
                .compose(bindRxjavaLifecycle(it))
        }
        return observerable.subscribeOn(
            io.reactivex.schedulers.Schedulers.from(
                HyApp.getExecutors().networkIO()
            )
        )
    }

    open fun bindLifecycle(owner: LifecycleOwner): CommonObserverable<T> {
        this.lifecycleOwner = owner
        return this
    }

    /**
     * Because observeOn is placed before map, the mapping function and any later operators run on
     * the main-thread executor until another observeOn switches them.
     */
    open fun <R> map2(map: (T) -> R): CommonObserverable<R> {
        val obeservable =
            observerable.observeOn(
                io.reactivex.schedulers.Schedulers.from(
                    HyApp.getExecutors().mainThread()
                )
            )
                .map { map.invoke(it) }
        val new = CommonObserverable<R>()
        new.withObservable(obeservable)
        new.subscriptions = subscriptions
        lifecycleOwner?.let {
            new.lifecycleOwner = it
        }
        return new
    }

    /**
     * Unlike map2, no thread switch is added, so the mapper runs on whichever thread emits the
     * upstream items.
     */
    open fun <R> flatMap2(map: (T) -> Observable<R>): CommonObserverable<R> {
        val obeservable =
            observerable.flatMap { map.invoke(it) }
        var new = CommonObserverable<R>()
        new.withObservable(obeservable)
        new.subscriptions = subscriptions
        lifecycleOwner?.let {
            new.lifecycleOwner = it
        }
        return new
    }

    /**
     * Replaces this wrapper's source in place instead of returning a new wrapper; items are paired
     * by index and the result ends when either input completes.
     */
    open fun <R, P> zipTwo(
        ob1: Observable<R>,
        ob2: Observable<P>,
        zip: (R, P) -> T
    ): CommonObserverable<T> {
        val newOb =
            Observable.zip(ob1, ob2, BiFunction<R, P, T> { t1, t2 -> zip.invoke(t1, t2) })
        this.observerable = newOb
        return this
    }

    /**
     * Same in-place replacement with three inputs; the result count equals the shortest input, for
     * example inputs of 2, 5 and 3 items give 2 results.
     */
    open fun <R, P, K> zipThree(
        ob1: Observable<R>,
        ob2: Observable<P>,
        ob3: Observable<K>,
        zip: (R, P, K) -> T
    ): CommonObserverable<T> {
        val newOb = Observable.zip(
            ob1, ob2, ob3,
            Function3<R, P, K, T> { t1, t2, t3 -> zip.invoke(t1, t2, t3) }
        )
        this.observerable = newOb
        return this
    }

    /**
     * Like fromEmitter but wraps an existing Observable, with the same requirement that a manager
     * already be set.
     */
    fun <R> fromObservable(observerable: Observable<R>): CommonObserverable<R> {
        if (subscriptions == null) {
            throw IllegalStateException("you must call this method after subscribe() !!")
        }
        val newOb = CommonObserverable<R>()
        newOb.withObservable(observerable)
        newOb.subscriptions = subscriptions

        lifecycleOwner?.let {
            newOb.lifecycleOwner = it
        }
        return newOb
    }
}
