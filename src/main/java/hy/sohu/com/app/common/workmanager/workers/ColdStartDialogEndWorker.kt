/*
 * Registers a ColdStartDialogEndWork with WorkScheduler as work to show, then reports success.
 */
package hy.sohu.com.app.common.workmanager.workers

import android.content.Context
import androidx.work.WorkerParameters
import hy.sohu.com.app.common.workmanager.workers.base.SafeWorker
import unnamed.ColdStartDialogEndWork
import unnamed.WorkScheduler

/**
 * 冷启动弹窗任务结束时执行，保存冷启动弹窗结束的展示任务
 */
class ColdStartDialogEndWorker(context: Context, workerParameters: WorkerParameters) :
    SafeWorker(context, workerParameters) {

    override fun doSafeWork(): Result {
        // The work is saved under lastUiChainWorkName, not a name of its own.
        WorkScheduler.getInstance()
            .saveWorkToShow(WorkScheduler.lastUiChainWorkName, ColdStartDialogEndWork())
        return Result.success()
    }
}
