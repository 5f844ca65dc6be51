/*
 * Runs a contact sync from WorkManager by calling startSync on the ContactSyncModel singleton,
 * then reports success. It overrides the background executor, so doWork runs on the app's
 * main-thread executor instead of WorkManager's default pool.
 */
package hy.sohu.com.app.common.workmanager.workers

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.relation.contact.model.ContactSyncModel
import unnamed.Logger2
import java.util.concurrent.Executor

/**
 * @Description: 后台同步通讯录
 */
class ContactWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    /**
     * WorkManager calls doWork on this executor, so startSync runs on the main thread; the
     * thread-name log in doWork records this.
     */
    override fun getBackgroundExecutor(): Executor {
        return HyApp.getAppExecutors().mainThread()
    }

    override fun doWork(): Result {
        Logger2.d("worker_debug", "doWork WORK_CONTACT")
        val manager = ContactSyncModel.getInstance()
        manager.startSync()
        Logger2.d("worker_debug", "ContactWorker success")
        Logger2.d("worker_debug", "ContactWorker doWork thread: ${Thread.currentThread().name}")
        // Success is returned once startSync returns; no result from the sync is checked here.
        return Result.success()
    }
}
