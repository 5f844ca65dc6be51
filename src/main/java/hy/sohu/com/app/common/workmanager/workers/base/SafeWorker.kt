package hy.sohu.com.app.common.workmanager.workers.base

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * 安全的 Worker 基类
 *
 * 任务已被取消时不再执行业务逻辑
 * 支持直接在子类中使用 cancelled 状态进行检查
 *
 * 使用方法：
 * 1. 继承此类而不是直接继承 Worker
 * 2. 实现 doSafeWork() 方法而不是 doWork()
 * 3. 可在子类中定期调用 isStopped() 检查任务是否被取消
 */
abstract class SafeWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    /**
     * 子类实现此方法来定义 worker 的执行逻辑
     * 注意：当任务被取消时，定期检查 isStopped 状态以及早返回
     */
    abstract fun doSafeWork(): Result

    /**
     * Final, so the isStopped check always runs first. A stopped worker returns without calling
     * doSafeWork().
     */
    final override fun doWork(): Result {
        // 检查任务是否已被取消
        if (isStopped) {
            return Result.failure()
        }

        return doSafeWork()
    }
}
