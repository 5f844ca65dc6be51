/*
 * Records a splash ad click by saving a SplashAdClickWork under the splash-ad-click name in
 * WorkScheduler. It logs each step and the current thread, then always returns success.
 */
package hy.sohu.com.app.common.workmanager.workers

import android.content.Context
import androidx.work.WorkerParameters
import hy.sohu.com.app.common.workmanager.workers.base.SafeWorker
import unnamed.Logger2
import unnamed.SplashAdClickWork
import unnamed.WorkScheduler

class SplashAdClickWorker(appContext: Context, workerParams: WorkerParameters) : SafeWorker(appContext, workerParams) {

    override fun doSafeWork(): Result {
        Logger2.debug("chao-work", "doWork WORK_SPLASH_AD_CLICK")
        // Only the pending work is saved here, and the scheduler shows it later.
        WorkScheduler.getInstance().saveWorkToShow(WorkScheduler.splashAdClickWorkName, SplashAdClickWork())
        Logger2.debug("chao-work", "SplashAdClickWorker success")
        Logger2.debug("chao-work", "SplashAdClickWorker doWork thread: " + Thread.currentThread().name)
        return Result.success()
    }
}
