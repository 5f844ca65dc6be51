/*
 * Delivers the results of several Observables to their callbacks in the order the Observables were
 * added, whatever order they complete in. Each concat variant reserves the next index and
 * subscribes; on a value or an error it stores a Runnable under that index and calls drainInOrder.
 * drainInOrder runs stored Runnables from the lowest unhandled index and stops at the first index
 * that is not yet filled. The interrupt variants set a cut-off so that callbacks after an errored
 * index are skipped. All variants share the counters and the map, which reset once every reserved
 * index has been handled.
 */
package hy.sohu.com.app.common.util

import unnamed.RxSchedulers
import io.reactivex.Observable

class RxObservable {
    private var requestIndex = 0 //记录添加的Observable的数量

    private var responseIndex = 0 //已经处理完的Observable的数量

    /**
     * Int.MAX_VALUE means there is no cut-off, so every index passes the check in drainInOrder.
     */
    private var interruptIndex = Int.MAX_VALUE //遇到打断标志时的下标

    private val concatMap = mutableMapOf<Int, Runnable>()

    /**
     * Example: indices 0, 1 and 2 are added. Index 2 finishes first and waits, because index 0 is
     * still empty. When 0 finishes it runs, and the drain stops at the empty index 1. When 1
     * finishes, 1 and 2 run and the state resets.
     */
    private fun drainInOrder() {

        if (responseIndex < requestIndex) {
            concatMap[responseIndex]?.let {
                // Entries past the cut-off are still counted, so the drain can reach the reset,
                // but their Runnable is skipped. The entry at the cut-off itself runs: an error at
                // index 1 runs errorback 1 and skips index 2.
                if (responseIndex <= interruptIndex) {
                    it.run()
                }
                responseIndex++
                drainInOrder()
            }
        } else {
            // The reset happens only after every reserved index has been handled, so indices
            // restart at 0 for the next batch.
            requestIndex = 0
            responseIndex = 0
            interruptIndex = Int.MAX_VALUE
            concatMap.clear()
        }
    }

    /**
     * 回调按照添加的顺序执行
     */
    fun <T> concat(
        observable: Observable<T>?,
        callback: (T) -> Unit,
        errorback: (Throwable) -> Unit
    ): RxObservable {
        // A null Observable reserves no index, so it never blocks the drain.
        if (observable == null) {
            return this
        }
        requestIndex++
        val index = requestIndex - 1
        observable.subscribe({
            concatMap[index] = Runnable {
                callback(it)
            }
            drainInOrder()
        }, {
            concatMap[index] = Runnable {
                errorback(it)
            }
            drainInOrder()
        })
        return this
    }

    /**
     * 与concat相同，但先经过线程切换，回调仍按照添加的顺序执行
     */
    fun <T> concatIoToMain(
        observable: Observable<T>? = null,
        callback: (T) -> Unit,
        errorback: (Throwable) -> Unit
    ): RxObservable {
        if (observable == null) {
            return this
        }
        requestIndex++
        val index = requestIndex - 1
        observable.compose(RxSchedulers.ioToMain()).subscribe({
            concatMap[index] = Runnable {
                callback(it)
            }
            drainInOrder()
        }, {
            concatMap[index] = Runnable {
                errorback(it)
            }
            drainInOrder()
        })
        return this
    }

    /**
     * 直接执行，但第一次出现异常时，之后的回调不再执行
     */
    fun <T> concatErrorInterrupt(
        observable: Observable<T>,
        callback: (T) -> Unit,
        errorback: (Throwable) -> Unit
    ): RxObservable {
        requestIndex++
        val index = requestIndex - 1
        observable.subscribe({
            concatMap[index] = Runnable {
                callback(it)
            }
            drainInOrder()
        }, {
            // 如果出现异常则打断之后的回调
            val runnable = Runnable {
                errorback(it)
            }
            // The earliest erroring index sets the cut-off, so errors at later indices cannot move it.
            if (index < interruptIndex) {
                interruptIndex = index
            }
            concatMap[index] = runnable
            drainInOrder()
        })
        return this
    }

    /**
     * 类似于concatErrorInterrupt，但先经过线程切换，每次出现异常都会更新打断的下标
     */
    fun <T> concatErrorInterruptIoToMain(
        observable: Observable<T>,
        callback: (T) -> Unit,
        errorback: (Throwable) -> Unit
    ): RxObservable {
        requestIndex++
        val index = requestIndex - 1
        observable.compose(RxSchedulers.ioToMain()).subscribe({
            concatMap[index] = Runnable {
                callback(it)
            }
            drainInOrder()
        }, {
            // This assignment is unconditional, unlike in concatErrorInterrupt, so a later error
            // moves the cut-off to its own index.
            interruptIndex = index
            concatMap[index] = Runnable {
                errorback(it)
            }
            drainInOrder()
        })
        return this
    }

}
