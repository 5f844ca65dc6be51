/*
 * Requests the app config and passes each non-null response body to
 * ConfigInitManager.applyAppConfig. The boolean under WorkScheduler.upgradeWorkName is copied from
 * the input data to the output data unchanged, so any work that receives this output gets the same
 * value. Cancellation is checked before the request and again when the responses arrive.
 */
package hy.sohu.com.app.common.workmanager.workers

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import hy.sohu.com.app.common.workmanager.workers.base.SafeRxWorker
import hy.sohu.com.app.home.bean.AppConfigInit
import hy.sohu.com.app.home.bean.AppConfigRequest
import io.reactivex.Single
import unnamed.ApiServiceLocator
import unnamed.ConfigInitManager
import unnamed.Logger2
import unnamed.RequestSignUtil
import unnamed.WorkScheduler

class ConfWorker(context: Context, workerParameters: WorkerParameters) :
    SafeRxWorker(context, workerParameters) {

    override fun doSafeWork(): Single<Result> {
        Logger2.d("bigcatduan5", "doWork WORK_CONF")

        if (checkCancelled()) {
            return Single.just(Result.failure())
        }

        // Defaults to true when the input has no such key. outputData is built here, before the
        // request, so the config response can never change the flag.
        val noNewVersion = inputData.getBoolean(WorkScheduler.upgradeWorkName, true)
        val outputData = workDataOf(WorkScheduler.upgradeWorkName to noNewVersion)
        Logger2.d("bigcatduan5", "noNewVersion: $noNewVersion")

        val request = AppConfigRequest()
        val (params, sign) = RequestSignUtil.buildSignedParams(request)
        return ApiServiceLocator.getApiService().getAppConfig(params, sign).toList()
            .doOnError { }
            .map {
                if (checkCancelled()) {
                    return@map Result.failure()
                }

                // Every response in the list is applied in order, so a later non-null body is
                // applied after an earlier one.
                for (item in it) {
                    //如果配置为null说明没有更新、不需要保存
                    if (item?.data != null) {
                        ConfigInitManager.INSTANCE.applyAppConfig(item.data as AppConfigInit)
                    }
                }
                Logger2.d("bigcatduan5", "config Result.success()")
                // Success is reached only through this map. A request error passes through the
                // empty doOnError and ends the Single with that error instead of a Result.
                return@map Result.success(outputData)
            }
    }

}
