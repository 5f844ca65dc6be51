/*
 * Asks the server for an upgrade, hands every response to UpgradeManager.saveResponse and records
 * whether any response is OK and carries data. That boolean is written under
 * WorkScheduler.upgradeWorkName, the same key that ConfWorker and MaterialWorker read from their
 * input data. An UpgradeWorkPage is always queued once responses arrive. Login state then decides
 * the result and which WorkScheduler flags are set.
 */
package hy.sohu.com.app.common.workmanager.workers

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import hy.sohu.com.app.common.workmanager.workers.base.SafeRxWorker
import hy.sohu.com.app.upgrade.bean.UpgradeRequest
import io.reactivex.Single
import unnamed.ApiServiceLocator
import unnamed.Logger2
import unnamed.RequestSignUtil
import unnamed.UpgradeManager
import unnamed.UpgradeWorkPage
import unnamed.UserManager2
import unnamed.WorkScheduler

class UpgradeWorker(appContext: Context, workerParams: WorkerParameters) :
    SafeRxWorker(appContext, workerParams) {

    override fun doSafeWork(): Single<Result> {
        Logger2.d("bigcatduan5", "doWork WORK_UPGRADE")
        Logger2.d("bigcatduan5", "RxTestWorker createWork thread: ${Thread.currentThread().name}")
        if (checkCancelled()) {
            return Single.just(Result.failure())
        }

        val request = UpgradeRequest()

        var outputData = workDataOf(WorkScheduler.upgradeWorkName to true)

        val (params, sign) = RequestSignUtil.buildSignedParams(request)
        return ApiServiceLocator.getUpdateApi().tryUpdate(params, sign).toList()
            .doOnError {
                UpgradeManager.getInstance().clearLocalCache()
                Logger2.d("bigcatduan5", "RxTestWorker doOnError thread: ${Thread.currentThread().name}")
                Logger2.d("bigcatduan5", "upgrade fail")
            }
            .map {
                if (checkCancelled()) {
                    return@map Result.failure()
                }
                // This becomes true if any single response qualifies. For example, a non-OK
                // response followed by an OK response with data gives true, and every response is
                // still passed to saveResponse whatever its status.
                var upgradeResultNew = false
                for (item in it) {
                    Logger2.d("bigcatduan5", "RxTestWorker map thread: ${Thread.currentThread().name}")
                    UpgradeManager.getInstance().saveResponse(item)
                    if (item.data != null && item.isStatusOk()) {
                        upgradeResultNew = true
                    }

                }
                // This replaces the initial true value, so the output reflects the responses
                // rather than the default.
                outputData = workDataOf(WorkScheduler.upgradeWorkName to upgradeResultNew)
                WorkScheduler.getInstance().saveWorkToShow(
                    WorkScheduler.upgradeWorkName,
                    UpgradeWorkPage()
                )
                // A logged-out user turns showWorksEnabled on, stores the upgrade result in
                // upgradeFlag and gets failure. In a WorkManager chain, this failure also fails
                // any work queued behind it.
                if (!UserManager2.getInstance().isLoggedIn()) {
                    WorkScheduler.getInstance().showWorksEnabled = true
                    WorkScheduler.getInstance().upgradeFlag = upgradeResultNew
                    Logger2.d("bigcatduan5", "not login! upgrade fail")
                    return@map Result.failure()
                } else {
                    // A logged-in user turns showWorksEnabled off and passes the upgrade flag on
                    // through outputData.
                    WorkScheduler.getInstance().showWorksEnabled = false
                    return@map Result.success(outputData)
                }

            }
    }

}
