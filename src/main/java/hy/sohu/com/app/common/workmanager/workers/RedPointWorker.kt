/*
 * Fetches red-dot notices and, for each response that carries a notice list, saves it through
 * saveLocalReddots and posts a ReddotEvent on RxBus. Cancellation is checked before the signed
 * request and again when the responses arrive. Responses without data or without a noticeList are
 * skipped, and the work still reports success.
 */
package hy.sohu.com.app.common.workmanager.workers

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import hy.sohu.com.app.common.workmanager.workers.base.SafeRxWorker
import hy.sohu.com.app.home.bean.ReddotRequest
import hy.sohu.com.app.home.bean.ReddotsBean
import io.reactivex.Single
import unnamed.ApiServiceLocator
import unnamed.Logger2
import unnamed.ReddotEvent
import unnamed.RequestSignUtil
import unnamed.RxBus
import hy.sohu.com.app.home.model.saveLocalReddots

class RedPointWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : SafeRxWorker(appContext, workerParams) {

    override fun doSafeWork(): Single<Result> {
        Logger2.d("bigcatduan5", "doWork WORK_REDPOINT")
        if (checkCancelled()) {
            return Single.just(Result.failure())
        }

        val request2 = ReddotRequest()

        val (params, sign) = RequestSignUtil.buildSignedParams(request2)
        return ApiServiceLocator.getApiService().getRedDots(params, sign).toList()
            .doOnError { }
            .map {
                if (checkCancelled()) {
                    return@map Result.failure()
                }

                var reddotsBean: ReddotsBean?
                for (item in it) {
                    // Both data and noticeList must be non-null. A response with data but a null
                    // noticeList neither saves nor posts.
                    if (item?.data != null && (item.data as ReddotsBean).noticeList != null) {
                        reddotsBean = item.data as ReddotsBean
                        saveLocalReddots(reddotsBean)

                        val reddotEvent = ReddotEvent()
                        Logger2.d("kami", "noticeList = ${item.data}")
                        // The event is built with no arguments and posted after the save.
                        // Listeners are therefore notified only once the new set has been stored,
                        // and they receive one post for each qualifying response.
                        RxBus.getInstance().post(reddotEvent)
                    }
                }
                Logger2.d("bigcatduan5", "redpoint Result.success()")
                return@map Result.success()
            }
    }
}
