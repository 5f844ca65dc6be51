package hy.sohu.com.app.common.workmanager.workers.base

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import hy.sohu.com.app.HyApp
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import unnamed.Logger2

/**
 * 安全的 RxWorker 基类
 *
 * 自动处理错误和超时，避免自定义错误处理代码
 * 支持直接在子类中使用 cancelled 状态进行检查
 *
 * 使用方法：
 * 1. 继承此类而不是直接继承 RxWorker
 * 2. 实现 doSafeWork() 方法而不是 createWork()
 * 3. 可在子类中定期调用 isStopped() 检查任务是否被取消
 * 4. 错误和超时会被自动处理，无需自定义错误处理代码
 * 5. 父类会通过 getBackgroundScheduler() 自动调度，无需在子类中指定
 *
 * 子类应该这样写：
 * ```kotlin
 * class MyWorker(context: Context, params: WorkerParameters) : SafeRxWorker(context, params) {
 *     override fun doSafeWork(): Single<Result> {
 *         return Single.create { emitter ->
 *             // 你的业务逻辑
 *             if (isStopped) {  // 定期检查任务是否被取消
 *                 emitter.onSuccess(Result.failure())
 *                 return@create
 *             }
 *             // 继续业务逻辑...
 *             emitter.onSuccess(Result.success())
 *         }
 *         // 不需要手动指定 subscribeOn，父类会自动处理
 *     }
 * }
 * ```
 *
 * 注意：
 * - 父类已通过 getBackgroundScheduler() 将任务调度到 HyApp 提供的线程池
 * - 子类中不需要手动调用 .subscribeOn()
 * - 取消检测需要子类在业务循环中主动调用 isStopped()
 */
abstract class SafeRxWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : RxWorker(appContext, workerParams) {

    companion object {
        const val TAG = "SafeRxWorker"
        /**
         * Bounds doSafeWork(). A Single still pending after 25 seconds ends with TimeoutException,
         * which handleError turns into a Result.
         */
        const val DEFAULT_TIMEOUT_SECONDS = 25L // 25秒超时
    }

    /**
     * 子类实现此方法来定义 worker 的执行逻辑
     * 注意：
     * 1. 定期检查 isStopped 状态来响应取消
     * 2. 不需要手动指定 subscribeOn，父类会自动调度
     */
    abstract fun doSafeWork(): Single<Result>

    /**
     * 定义 RxWorker 在哪个线程上调度任务
     * 覆盖父类方法，使用 HyApp 提供的线程池
     */
    override fun getBackgroundScheduler(): Scheduler {
        // Builds a new Scheduler over the HyApp executor on each call. RxWorker subscribes
        // doSafeWork() on it, so subclasses need no subscribeOn.
        val executor = HyApp.getExecutors().getExecutor()
        return Schedulers.from(executor)
    }

    /**
     * 检查任务是否被取消的便捷方法
     * 在长时间循环中可调用此方法主动检测取消信号
     */
    fun checkCancelled(): Boolean {
        // Same as isStopped, but it also logs when the worker is stopped.
        if (isStopped) {
            Logger2.debug(TAG, "${javaClass.simpleName} 检测到取消信号")
            return true
        }
        return false
    }

    /**
     * Final, so subclasses cannot skip the stop check, timeout and error mapping. A worker already
     * stopped never reaches doSafeWork().
     */
    final override fun createWork(): Single<Result> {
        // 检查是否已取消
        if (isStopped) {
            Logger2.debug(TAG, "${javaClass.simpleName} 已被取消，直接返回失败")
            return Single.just(Result.failure())
        }

        // timeout sits before onErrorReturn so its TimeoutException is mapped too, and the
        // returned Single never ends in error.
        return doSafeWork()
            // 父类已通过 getBackgroundScheduler() 调度
            // 不要在这里添加 subscribeOn
            .timeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS) // 添加超时控制
            .onErrorReturn { error -> handleError(error) } // 自动处理所有错误
    }

    /**
     * 统一的错误处理逻辑
     */
    private fun handleError(error: Throwable): Result {
        // Every error gives a Result. Only the timeout case is also sent through Logger2.report.
        return when (error) {
            is CancellationException -> {
                Logger2.debug(TAG, "${javaClass.simpleName} 被取消")
                Result.success()
            }
            is TimeoutException -> {
                Logger2.warn(TAG, "${javaClass.simpleName} 执行超时（${DEFAULT_TIMEOUT_SECONDS}秒），强制结束以避免 ANR")
                // 上报超时错误
                Logger2.report(
                    Throwable("HY_ANDROID-64 Fix: ${javaClass.simpleName} 执行超时")
                )
                Result.success()
            }
            else -> {
                Logger2.error(TAG, "${javaClass.simpleName} 执行失败: ${error.message}")
                Result.success()
            }
        }
    }
}
