/*
 * Queues a PermissionWorkPage with WorkScheduler under permissionWorkName and succeeds at once. It
 * makes no request and does no cancellation check, and queuing that page is its only effect.
 */
package hy.sohu.com.app.common.workmanager.workers

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import hy.sohu.com.app.common.workmanager.workers.base.SafeWorker
import unnamed.PermissionWorkPage
import unnamed.WorkScheduler

class PermissionWorker internal constructor(
    context: Context,
    workerParameters: WorkerParameters
) :
    SafeWorker(context, workerParameters) {
    override fun doSafeWork(): Result {
        WorkScheduler.getInstance().saveWorkToShow(
            WorkScheduler.permissionWorkName,
            PermissionWorkPage()
        )

        return Result.success()
    }
}
