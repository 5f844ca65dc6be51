package hy.sohu.com.app.common.util

import io.reactivex.functions.Consumer

/**
 * One piece of work run off the main thread, whose result comes back on the main thread. The
 * work is set with any of the task setters and runs when start or subscribe is called.
 */
class DeferredAction<T : Any> : BaseObserverable<T, DeferredAction<T>>() {

    fun setTask(task: () -> T): DeferredAction<T> = create(task)

    fun doWork(task: () -> T): DeferredAction<T> = create(task)

    fun runInBackground(task: () -> T): DeferredAction<T> = create(task)

    fun action(task: () -> T): DeferredAction<T> = create(task)

    fun start(): DeferredAction<T> = subscribe()

    fun subscribe(onNext: Consumer<T>): DeferredAction<T> = subscribeNext(onNext)
}
