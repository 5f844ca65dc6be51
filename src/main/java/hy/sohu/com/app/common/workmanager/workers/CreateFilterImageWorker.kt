/*
 * Builds filter thumbnails synchronously through FilterDataFactory with the application context
 * and then reports success; it makes no cancellation check and no network request.
 */
package hy.sohu.com.app.common.workmanager.workers

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import hy.sohu.com.app.common.workmanager.workers.base.SafeWorker
import unnamed.FilterDataFactory
import unnamed.Logger2

class CreateFilterImageWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : SafeWorker(appContext, workerParams) {

    override fun doSafeWork(): Result {
        Logger2.d("bigcatduan5", "doWork WORK_FILTER")
        FilterDataFactory.generateFilterThumbnails(applicationContext)
        return Result.success()
    }
}
