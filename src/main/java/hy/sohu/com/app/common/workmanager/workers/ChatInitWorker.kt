/*
 * Fetches the chat init data, stores the first response's data in preferences under "chat_init"
 * and then calls ChatNetConfig.refreshConfig(). Cancellation is checked before the signed request
 * is built and again when the response arrives, so a stopped job returns failure without writing
 * the cache. A logged-out user also gets failure, and the fetched data is dropped.
 */
package hy.sohu.com.app.common.workmanager.workers

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import hy.sohu.com.app.chat.init.ChatNetConfig
import hy.sohu.com.app.common.workmanager.workers.base.SafeRxWorker
import io.reactivex.Single
import unnamed.ApiServiceLocator
import unnamed.DeviceRequestParams
import unnamed.GsonUtils
import unnamed.Logger2
import unnamed.RequestSignUtil
import unnamed.SpUtilMigrations
import unnamed.UserManager2

/**
 * Description:
 *     Chat init data worker
 */
class ChatInitWorker(context: Context, workerParameters: WorkerParameters) :
    SafeRxWorker(context, workerParameters) {

    var TAG: String = ChatInitWorker::class.java.simpleName

    override fun doSafeWork(): Single<Result> {
        if (checkCancelled()) {
            return Single.just(Result.failure())
        }

        val (params, sign) = RequestSignUtil.buildSignedParams(DeviceRequestParams())
        // toList() gathers every emitted response into one list before map runs, and only the
        // element at index 0 is read. doOnError { } only observes, so a request error still
        // reaches the returned Single as an error.
        return ApiServiceLocator.getChatApi().init(params, sign).toList()
            .doOnError { }
            .map {
                if (checkCancelled()) {
                    return@map Result.failure()
                }

                // Checked after the response arrives, so a logout during the request also leaves
                // the cache untouched.
                if (!UserManager2.getInstance().isLoggedIn()) {
                    return@map Result.failure()
                }

                Logger2.i(
                    "bigcatduan5",
                    "json = " + GsonUtils.toJson(it[0].data)
                )
                //每次进去缓存最新的数据
                SpUtilMigrations.getInstance().putObject(
                    "chat_init",
                    it[0].data
                )
                // Runs only after the putObject write above.
                ChatNetConfig.refreshConfig()
                return@map Result.success()
            }
    }

}
